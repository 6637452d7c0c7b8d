/*
 * Exception whose title is the validation label resolved through BundleUtils; the no-argument
 * constructor implicitly calls super(), the other forwards the message.
 */
package com.pelredex.exception;

import com.pelredex.bundle.BundleUtils;

public class MultiTenantException extends BaseException {

    private static final String LABEL_VALIDACAO = "label.validacao";

    public MultiTenantException() {
    }

    /**
     * @param mensagem
     */
    public MultiTenantException(String mensagem) {
        super(mensagem);
    }

    @Override
    public String getTitulo() {
        return BundleUtils.messageBundle(LABEL_VALIDACAO);
    }

}
