package com.pelredex.exception;

import com.pelredex.bundle.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Excecao base do framework, nao checada: e lancada de callbacks JPA, de observers CDI e de
 * metodos sem <code>throws</code>. Acumula uma lista de excecoes (uma mensagem de negocio por
 * item) que as telas mostram uma a uma.
 */
public class BaseException extends RuntimeException {

	/** Define a label de validacao. */
	private static final String LABEL_VALIDACAO = "label.validacao";

	/** Lista das excecoes acumuladas, nunca nula. */
	private final List<Exception> listaExcecao = new ArrayList<>();

	/**
	 * Construtor padrao (publico: ExceptionUtils cria instancias por reflexao).
	 */
	public BaseException() {
		super();
	}

	/**
	 * Construtor com uma mensagem.
	 *
	 * @param mensagem
	 */
	public BaseException(String mensagem) {
		super(mensagem);
	}

	/**
	 * Construtor com a causa.
	 *
	 * @param causa
	 */
	public BaseException(Throwable causa) {
		super(causa);
	}

	/**
	 * Construtor com mensagem e causa.
	 *
	 * @param mensagem
	 * @param causa
	 */
	public BaseException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	/**
	 * Lista das excecoes acumuladas.
	 *
	 * @return lista, vazia quando nada foi adicionado
	 */
	public List<Exception> getListaExcecao() {
		return listaExcecao;
	}

	/**
	 * Adiciona as excecoes de uma lista.
	 *
	 * @param excecoes
	 */
	public void adiciona(List<Exception> excecoes) {
		listaExcecao.addAll(excecoes);
	}

	/**
	 * Adiciona uma mensagem como excecao.
	 *
	 * @param mensagem
	 */
	public void adiciona(String mensagem) {
		listaExcecao.add(new Exception(mensagem));
	}

	/**
	 * Adiciona uma excecao.
	 *
	 * @param excecao
	 */
	public void adiciona(Exception excecao) {
		listaExcecao.add(excecao);
	}

	/**
	 * Titulo da mensagem, lido do bundle.
	 *
	 * @return titulo
	 */
	public String getTitulo() {
		return BundleUtils.messageBundle(LABEL_VALIDACAO);
	}

}
