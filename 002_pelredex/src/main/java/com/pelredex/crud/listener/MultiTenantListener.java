/*
 * Before the first persist, fills an unset tenant id on a multi-tenant entity with the tenant held
 * by the CDI MultiTenant bean.
 */
package com.pelredex.crud.listener;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.ICrudMultiTenantEntity;
import com.pelredex.exception.MultiTenantException;
import com.pelredex.tenant.MultiTenant;

import javax.persistence.PrePersist;

public class MultiTenantListener {

	@PrePersist
	public void prePersist(Object object){

		// The cast comes before the try, so a non-tenant entity fails with ClassCastException, not
		// MultiTenantException.
		ICrudMultiTenantEntity entity = (ICrudMultiTenantEntity) object;

		try {
			// Only a tenant id of 0 is replaced; any other value is kept as given.
			if (entity.getMultiTenantId() == 0L) {
				MultiTenant multiTenant = CdiUtils.getInstanceReference(MultiTenant.class);

				if (!multiTenant.exists()) {
					throw new MultiTenantException(BundleUtils.messageBundle("message.multiTenantIdNaoAdicionadoSessao"));
				}

				entity.setMultiTenantId(multiTenant.get());
			}
		} catch (Exception ex) {
			// Any failure, the missing-tenant case included, is rethrown as a MultiTenantException
			// that carries only the message.
			throw new MultiTenantException(ex.getMessage());
		}
	}
}
