/*
 * Checks that TransferListToData passes state from the list page to the data page through the
 * session map of the current FacesContext. A list instance fills it, and a separate instance, like
 * a new bean of the next request, reads the same values. The values stay until the list clears
 * them, and they are kept apart per entity class.
 */
package com.pelredex.crud.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pelredex.communication.CommunicationEntity;
import com.pelredex.type.ActionCrudType;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The list fills the transfer before its redirect; the data page, a new bean of the next request, reads it from the
 * session.
 */
public class TransferListToDataTest {

	/**
	 * The session map both instances read and write through the faces context.
	 */
	private final Map<String, Object> session = new HashMap<>();

	/**
	 * Installed before each test and removed after it, so one test's session never reaches
	 * another.
	 */
	@Before
	public void facesContext() {
		SessionFacesContext.set(session);
	}

	@After
	public void release() {
		SessionFacesContext.set(null);
	}

	@Test
	public void carriesTheListStateToTheDataPageUntilTheNextClear() {
		CommunicationEntity entity = new CommunicationEntity();
		TransferListToData<CommunicationEntity> list = new TransferListToData<>(CommunicationEntity.class);
		// Clears before filling, as the list does before its redirect.
		list.clear();
		list.setActionCrud(ActionCrudType.CLONE);
		list.setEntity(entity);
		list.setIdTask("42");

		// A second instance of the same class reads what the first wrote.
		TransferListToData<CommunicationEntity> data = new TransferListToData<>(CommunicationEntity.class);
		assertEquals(ActionCrudType.CLONE, data.getActionCrud());
		assertSame(entity, data.getEntity());
		// idEntity was never set, so it is null.
		assertNull(data.getIdEntity());
		assertEquals("42", data.getIdTask());
		// read again (F5): the same state
		assertEquals(ActionCrudType.CLONE, new TransferListToData<>(CommunicationEntity.class).getActionCrud());

		// The clear empties entity and idTask before the new values are set.
		list.clear();
		list.setActionCrud(ActionCrudType.DELETE);
		list.setIdEntity(7L);
		// The data instance was made earlier and still sees the new state, so its getters read the
		// session on each call.
		assertNull(data.getEntity());
		assertNull(data.getIdTask());
		assertEquals(Long.valueOf(7L), data.getIdEntity());
		assertNull("another entity has its own keys", new TransferListToData<>(String.class).getActionCrud());
	}

	/**
	 * A faces context of a request whose session map is the given map.
	 */
	static final class SessionFacesContext extends FacesContextWrapper {

		/**
		 * Returns only the session map; the wrapped context is null.
		 */
		private final ExternalContext externalContext;

		private SessionFacesContext(Map<String, Object> session) {
			super(null);
			this.externalContext = new ExternalContextWrapper(null) {
				@Override
				public Map<String, Object> getSessionMap() {
					return session;
				}
			};
		}

		@Override
		public ExternalContext getExternalContext() {
			return externalContext;
		}

		/**
		 * A null map removes the current faces context instead of installing one.
		 */
		static void set(Map<String, Object> session) {
			FacesContext.setCurrentInstance(session == null ? null : new SessionFacesContext(session));
		}

	}

}
