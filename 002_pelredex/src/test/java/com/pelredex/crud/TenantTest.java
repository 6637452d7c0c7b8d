/*
 * Checks multi-tenancy on the client facade. Each insert takes the session's tenant, and each
 * query returns only that tenant's rows, even when two tenants use the same code. A session with
 * tenant 0 cannot insert. The message bundle follows the session's tenant, whatever another thread
 * sets.
 */
package com.pelredex.crud;

import static com.pelredex.crud.CoreHost.bean;
import static com.pelredex.crud.CoreHost.inTransaction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.CoreModel.ClienteEntity;
import com.pelredex.crud.CoreModel.ClienteFacade;
import com.pelredex.exception.MultiTenantException;
import com.pelredex.tenant.MultiTenant;

import java.util.Locale;

import org.junit.Test;

/**
 * R10: the session's tenant is stamped on insert and only its rows are returned.
 */
public class TenantTest {

	@Test
	public void stampsAndFiltersTheSessionTenant() throws Exception {
		ClienteFacade clientes = bean(ClienteFacade.class);
		CoreHost.login(21L, 1L);
		// The contact is saved with the client and read back through loadCrud below.
		ClienteEntity a = clientes.insert(new ClienteEntity("Cliente de 21", 201L, 1).contato("a@21"));
		CoreHost.login(22L, 1L);
		// the exclusive code is checked within the tenant
		ClienteEntity b = clientes.insert(new ClienteEntity("Cliente de 22", 201L, 1));
		// Each entity carries the tenant that was logged in when it was inserted.
		assertEquals(21L, a.getMultiTenantId());
		assertEquals(22L, b.getMultiTenantId());

		// Tenant 22 sees only its own client, and the count is 1 even though two rows share code
		// 201.
		assertEquals("Cliente de 22", clientes.searchAll().iterator().next().getNome());
		assertEquals(1, clientes.count());
		CoreHost.login(21L, 1L);
		assertEquals("Cliente de 21", clientes.searchAll().iterator().next().getNome());
		// The ClientJpaql count is filtered by tenant too.
		assertEquals(1L, (long) inTransaction(() -> clientes.clientJpaql().collect().count()));
		// loadCrud brings the contacts of a client of the current tenant.
		assertEquals("a@21", clientes.loadCrud(a.getId()).getContatos().get(0).getEmail());

		CoreHost.login(0L, 1L);
		// Tenant 0 is refused with MultiTenantException.
		assertThrows(MultiTenantException.class, () -> clientes.insert(new ClienteEntity("Sem tenant", 202L, 1)));
	}

	/**
	 * The session's tenant picks its bundle (bundle_pt_BR_21), whatever tenant another thread sets.
	 */
	@Test
	public void bundleOfTheSessionTenant() throws Exception {
		// The default locale is saved and restored in finally, so other tests keep their own
		// locale.
		Locale padrao = Locale.getDefault();
		Locale.setDefault(new Locale("pt", "BR"));
		try {
			CoreHost.login(21L, 1L);
			// Another thread sets tenant 22. The assertion expects the message of tenant 21, so
			// that set does not change the tenant of this session.
			Thread outra = new Thread(() -> bean(MultiTenant.class).set(22L));
			outra.start();
			// join makes sure the other thread's set has run before the bundle is read.
			outra.join();
			assertEquals("Cliente do tenant 21", BundleUtils.messageBundle("label.clienteDoTenant"));
		} finally {
			Locale.setDefault(padrao);
		}
	}

}
