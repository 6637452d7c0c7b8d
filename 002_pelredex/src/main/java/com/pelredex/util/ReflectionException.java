package com.pelredex.util;

import com.pelredex.exception.BaseException;

/**
 * Erro na execucao por reflexao. Uma BaseException de negocio e repassada com a sua mensagem e a
 * sua lista, para que a tela mostre o erro de negocio e nao o invólucro da reflexao.
 */
public class ReflectionException extends BaseException {

	/**
	 * Construtor com a excecao de negocio lancada pelo metodo executado.
	 *
	 * @param excecao
	 */
	public ReflectionException(BaseException excecao) {
		super(excecao.getMessage(), excecao);
		adiciona(excecao.getListaExcecao());
	}

	/**
	 * Construtor com a excecao da reflexao.
	 *
	 * @param excecao
	 */
	public ReflectionException(Exception excecao) {
		super(excecao);
	}

}
