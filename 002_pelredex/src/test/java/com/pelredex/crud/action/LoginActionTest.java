/*
 * Runs IndexAction and a login action in a small Weld SE container with a bound session context
 * and a FacesContext installed per request. The index step must store the tenant of the
 * multiTenantId parameter and redirect to the login page. A wrong password must add one message
 * and leave no user and no redirect. The right password must store user 7, fire the after-login
 * event once and redirect to the welcome page.
 */
package com.pelredex.crud.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelredex.annotation.ArchEventLoginAfter;
import com.pelredex.cdi.ApplicationInformation;
import com.pelredex.cdi.GlobalInformation;
import com.pelredex.cdi.SessionInformation;
import com.pelredex.exception.LoginException;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.context.control.RequestContextController;
import javax.enterprise.event.Observes;
import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * R1: index to the login page with the tenant of the query string; a wrong password gives the page message, a right
 * one stores the user, fires the after-login event and goes to the welcome page.
 */
public class LoginActionTest {

	/**
	 * Created once for the class and closed in stop.
	 */
	private static WeldContainer container;

	/**
	 * Static, because the container creates the observer instances.
	 */
	private static final List<IUser> LOGGED = new ArrayList<>();

	@BeforeClass
	public static void start() {
		// Discovery is off, so the container holds only the listed bean classes.
		container = new Weld("web-test").disableDiscovery()
				.addBeanClasses(AdminLoginAction.class, IndexAction.class, LoginObserver.class, MultiTenant.class, UserInformation.class,
						SessionInformation.class, ApplicationInformation.class, GlobalInformation.class)
				.initialize();
		// The bound session context backed by a plain map lets session-scoped beans work without a
		// servlet container. It stays active for the whole class.
		BoundSessionContext session = container.select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
		session.associate(new HashMap<>());
		session.activate();
	}

	@AfterClass
	public static void stop() {
		// Removes the current FacesContext so it does not reach other test classes.
		Request.clear();
		container.close();
	}

	@Test
	public void indexLoginWrongPasswordAndLogin() {
		// Each Request makes itself the current FacesContext. This one carries multiTenantId 2.
		Request request = new Request("2");
		// The request context is active only around redirectLogin.
		RequestContextController requestContext = container.select(RequestContextController.class).get();
		requestContext.activate();
		container.select(IndexAction.class).get().redirectLogin();
		requestContext.deactivate();
		assertEquals("paginas/login/login.jsf", request.redirect);
		// The tenant from the query string is kept in the session bean after the request ends.
		assertEquals(2L, container.select(MultiTenant.class).get().get());

		// A new request with no tenant parameter. The assertions below read its messages and
		// redirect.
		request = new Request(null);
		AdminLoginAction login = container.select(AdminLoginAction.class).get();
		login.setLogin("admin");
		login.setPassword("errada");
		login.callLogin();
		// The LoginException text becomes the summary of the single message.
		assertEquals(1, request.messages.size());
		assertEquals("Senha incorreta", request.messages.get(0).getSummary());
		assertNull(request.redirect);
		// A failed login stores no user.
		assertNull(container.select(UserInformation.class).get().get());

		login.setPassword("admin");
		login.callLogin();
		assertEquals(Long.valueOf(7L), container.select(UserInformation.class).get().get().getId());
		assertEquals(1, LOGGED.size());
		assertEquals("bemVindo.jsf", request.redirect);
		// The count stays at 1, the earlier message, so a successful login adds none.
		assertEquals("no message on success", 1, request.messages.size());
	}

	/**
	 * The login accepts only the password "admin" and returns a user whose id is 7. Any other
	 * password throws LoginException.
	 */
	public static class AdminLoginAction extends BaseLoginAction {

		private static final long serialVersionUID = 1L;

		@Override
		public IUser processLogin() {
			if (!"admin".equals(getPassword())) {
				throw new LoginException("Senha incorreta");
			}
			return () -> 7L;
		}

		@Override
		public void forgotPassword(String multiPorpouse) {
		}

	}

	public static class LoginObserver {

		void logged(@Observes @ArchEventLoginAfter IUser user) {
			LOGGED.add(user);
		}

	}

	/**
	 * The faces context of one request: its query string, messages and redirect.
	 */
	static final class Request extends FacesContextWrapper {

		/**
		 * Every message the action adds, in order.
		 */
		private final List<FacesMessage> messages = new ArrayList<>();

		/**
		 * The request parameters the external context returns.
		 */
		private final Map<String, String> parameters = new HashMap<>();

		/**
		 * The last URL redirected to; null if the action did not redirect.
		 */
		private String redirect;

		/**
		 * The wrapped context is null, so only the two overridden methods may be called on it.
		 */
		private final ExternalContext externalContext = new ExternalContextWrapper(null) {

			@Override
			public Map<String, String> getRequestParameterMap() {
				return parameters;
			}

			@Override
			public void redirect(String url) {
				redirect = url;
			}

		};

		Request(String multiTenantId) {
			super(null);
			if (multiTenantId != null) {
				parameters.put("multiTenantId", multiTenantId);
			}
			// Replaces the current instance; the last Request created is the one the action sees.
			FacesContext.setCurrentInstance(this);
		}

		@Override
		public ExternalContext getExternalContext() {
			return externalContext;
		}

		@Override
		public void addMessage(String clientId, FacesMessage message) {
			messages.add(message);
		}

		@Override
		public void validationFailed() {
		}

		static void clear() {
			FacesContext.setCurrentInstance(null);
		}

	}

}
