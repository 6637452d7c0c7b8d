package com.pelredex.tenant;

import com.pelredex.cdi.ApplicationInformation;
import com.pelredex.cdi.SessionInformation;
import com.pelredex.util.JsfUtils;

import java.io.Serializable;
import java.util.Locale;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

/**
 * Holds no state of its own: each call reads the tenant of the session or of the thread, so one
 * instance serves the application, and a programmatic lookup per query keeps no instance behind.
 */
@ApplicationScoped
public class MultiTenant implements Serializable {

	private static final String MULTI_TENANT_ID = "multiTenantId";
	
	@Inject
	private Instance<SessionInformation> sessionInformation;
	
	@Inject
	private ApplicationInformation applicationInformation;
	
	public long get() {
		long multiTenantId = 1L;
		// Tenta a sessao; sem sessao, usa a aplicacao pelo nome da thread
		try {
			multiTenantId = (Long) sessionInformation.get().get(MULTI_TENANT_ID);
		} catch (Exception ex) {
			try {
				multiTenantId = (Long) applicationInformation.get(Thread.currentThread().getName());
			} catch (Exception e) {
			}
		}
		return multiTenantId;
	}
	
	public void set(final long multiTenantId) {
		try {
			sessionInformation.get().put(MULTI_TENANT_ID, multiTenantId);
		} catch (Exception ex) {
			Thread.currentThread().setName(getKeyApplication(multiTenantId));
			applicationInformation.put(getKeyApplication(multiTenantId), multiTenantId);
		}
	}
	
	/**
	 * Locale of the current tenant: the JVM default with the tenant id as variant. Each session
	 * (or thread) reads its own; the JVM default is not changed.
	 */
	public Locale getLocale() {
		return new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry(), get() + "");
	}
	
	public void remove() {
		try {
			sessionInformation.get().remove(MULTI_TENANT_ID);
		} catch (Exception ex) {
			applicationInformation.remove(Thread.currentThread().getName());
		}
	}
	
	public boolean setQueryString() {
		String tenantStr = JsfUtils.getParameterRequest(MULTI_TENANT_ID);
		if (tenantStr != null && !tenantStr.isEmpty()) {
			set(Long.valueOf(tenantStr));
			return true;
		}
		return false;
	}
	
	public boolean exists() {
		final Long multiTenantId = get();
		return multiTenantId != null && multiTenantId != 0L;
	}
	
	private String getKeyApplication(final long multiTenant) {
		return MULTI_TENANT_ID + "_" + multiTenant;
	}
	
}
