package com.pelredex.exception;

/**
 * Erro de validacao de negocio.
 */
public class ValidationException extends BaseException {

	/**
	 * Construtor com uma mensagem.
	 *
	 * @param mensagem
	 */
	public ValidationException(String mensagem) {
		super(mensagem);
	}

}
