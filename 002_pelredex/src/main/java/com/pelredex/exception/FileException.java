package com.pelredex.exception;

/**
 * Erro de leitura ou gravacao de arquivo.
 */
public class FileException extends BaseException {

	/**
	 * Construtor com uma mensagem.
	 *
	 * @param mensagem
	 */
	public FileException(String mensagem) {
		super(mensagem);
	}

	/**
	 * Construtor com a causa.
	 *
	 * @param causa
	 */
	public FileException(Throwable causa) {
		super(causa);
	}

}
