package com.pelredex.exception;

import com.pelredex.bundle.BundleUtils;

public class ConfidentialException extends BaseException {

    /** Define a label de validacao. */
	private static final String LABEL_VALIDACAO = "label.validacao";

	/**
	 * Construtor padrao.
	 */
	public ConfidentialException() {
	}

	/**
	 * Construtor com uma mensagem.
	 *
	 * @param mensagem
	 */
	public ConfidentialException(String mensagem) {
		super(mensagem);
	}

	/**
	 * The title is read from the message bundle under the validation label key.
	 */
	@Override
	public String getTitulo() {
	  return BundleUtils.messageBundle(LABEL_VALIDACAO);
	}

}
