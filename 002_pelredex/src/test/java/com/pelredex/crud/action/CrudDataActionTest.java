/*
 * Checks that cloneEnviroment asks the facade for a clone of the source entity. The clone becomes
 * the entity the data page edits, and it is fired to the load-clone observers. The facade and the
 * event are mocks, put into the action's private fields by reflection.
 */
package com.pelredex.crud.action;

import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.pelredex.communication.CommunicationEntity;
import com.pelredex.crud.facade.ICrudFacade;

import java.lang.reflect.Field;

import javax.enterprise.event.Event;

import org.junit.Test;

/**
 * R4 clone: the data page edits the facade's clone, and the load-clone observers receive that clone.
 */
public class CrudDataActionTest {

	@Test
	@SuppressWarnings("unchecked")
	public void cloneObserversReceiveTheClone() throws Exception {
		CommunicationEntity origem = new CommunicationEntity();
		CommunicationEntity clone = new CommunicationEntity();
		ICrudFacade<CommunicationEntity> facade = mock(ICrudFacade.class);
		// The facade returns a new instance for the source, so assertSame can tell the clone from
		// the source.
		when(facade.cloneEntity(origem)).thenReturn(clone);
		Event<CommunicationEntity> eventLoadClone = mock(Event.class);
		// An anonymous subclass is needed to create the action; only getPageList is given.
		CrudDataAction<CommunicationEntity, ICrudFacade<CommunicationEntity>> action =
				new CrudDataAction<CommunicationEntity, ICrudFacade<CommunicationEntity>>() {

					@Override
					public String getPageList() {
						return "lista.jsf";
					}
				};
		set(BaseDataAction.class, action, "facade", facade);
		set(CrudDataAction.class, action, "eventLoadClone", eventLoadClone);

		// There is no injection here, so the two fields must be set before this call.
		action.cloneEnviroment(origem);

		assertSame(clone, action.getEntity());
		// The event must get the clone, not the source.
		verify(eventLoadClone).fire(clone);
	}

	/**
	 * getDeclaredField sees only fields declared by clazz itself, so clazz must be the class that
	 * declares the field, not the action's subclass.
	 */
	private static void set(Class<?> clazz, Object action, String name, Object value) throws Exception {
		Field field = clazz.getDeclaredField(name);
		field.setAccessible(true);
		field.set(action, value);
	}

}
