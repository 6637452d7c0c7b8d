package com.pelredex.exception;

/**
 * Erro ao clonar um bean.
 */
public class CloneBeanException extends BaseException {

	/**
	 * Construtor com a causa.
	 *
	 * @param causa
	 */
	public CloneBeanException(Exception causa) {
		super(causa);
	}

}
