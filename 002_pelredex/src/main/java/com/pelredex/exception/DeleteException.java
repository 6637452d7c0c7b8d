package com.pelredex.exception;

/**
 * Erro ao excluir um registro (ex.: registro com vinculo em outra entidade).
 */
public class DeleteException extends BaseException {

	/**
	 * Construtor com uma mensagem.
	 *
	 * @param mensagem
	 */
	public DeleteException(String mensagem) {
		super(mensagem);
	}

}
