package com.pelredex.crud.action;

import com.pelredex.util.JsfUtils;

/**
 * Classe que centraliza comportamentos para manipulação <code>Action</code>
 *
 * @see {@link IAction}
 */
public abstract class Action implements IAction {

    private String textoAjuda;

    /**
     * {@inheritDoc}
     */
    @Override
	public String getTextoAjuda() {
        return textoAjuda;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void setTextoAjuda(String textoAjuda) {
        this.textoAjuda = textoAjuda;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public String getContextoAplicacao() {
        // The context path is read from the current JSF request on each call, so it only works
        // inside one.
        return JsfUtils.getContextPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void redireciona(String pagina) {
        JsfUtils.redirect(pagina);
    }

    /**
     * Invalida a sessão corrente e redireciona para a página de login
     */
    public void efetuaLogoff() {
        // The session is invalidated before the redirect, so the login page never sees the old
        // session's attributes.
        JsfUtils.getSession().invalidate();
        // The path is relative; where it lands depends on how the redirect resolves it against the
        // current page.
        redireciona("../login/login.jsf");
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public void addCallbackParam(String nome, Object value) {
        JsfUtils.addCallbackParam(nome, value);
    }

}
