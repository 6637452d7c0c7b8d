package com.pelredex.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log do framework com java.util.logging, pois tambem roda dentro do javac (processadores).
 */
public final class LogUtils {

	private static final Logger LOGGER = Logger.getLogger("com.pelredex");

	private LogUtils() {
		super();
	}

	/**
	 * Registra uma mensagem de rastreio, abaixo de WARNING (oculta por padrao).
	 *
	 * @param mensagem
	 */
	public static void generate(String mensagem) {
		LOGGER.fine(mensagem);
	}

	/**
	 * Registra a excecao com a pilha; nunca lanca.
	 *
	 * @param excecao
	 */
	public static void generate(Throwable excecao) {
		LOGGER.log(Level.SEVERE, String.valueOf(excecao), excecao);
	}

	/**
	 * Registra uma advertencia.
	 *
	 * @param mensagem
	 */
	public static void warning(String mensagem) {
		LOGGER.warning(mensagem);
	}

}
