package com.pelredex.exception;

/**
 * Erro de registro ja cadastrado (validacao de campo exclusivo).
 */
public class ExclusiveException extends BaseException {

	/**
	 * Construtor com uma mensagem.
	 *
	 * @param mensagem
	 */
	public ExclusiveException(String mensagem) {
		super(mensagem);
	}

}
