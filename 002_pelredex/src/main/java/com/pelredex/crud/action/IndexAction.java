package com.pelredex.crud.action;

import com.pelredex.annotation.ArchRequestScoped;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.util.JsfUtils;

import java.io.Serializable;

import javax.inject.Inject;

@ArchRequestScoped
public class IndexAction implements Serializable {

	@Inject
	private MultiTenant multiTenant;

	/**
	 * <p>
	 * Método de entrada para tela de login.
	 * </p>
	 */
	public void redirectLogin() {
		redirectLogin(1L);
	}

	/**
	 * <p>
	 * Método de entrada para tela de login com código do cliente.
	 * </p>
	 * 
	 * @param idMultiTenant
	 *            ID do multi tenant.
	 */
	public void redirectLogin(final Long idMultiTenant) {
		// A tenant from the query string wins. The given id, 1 when omitted, is used only when
		// none is found there.
		if (!multiTenant.setQueryString()) {
			multiTenant.set(idMultiTenant);
		}
		JsfUtils.redirect("paginas/login/login.jsf");
	}

}
