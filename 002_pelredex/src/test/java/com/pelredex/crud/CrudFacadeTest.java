/*
 * Drives ClienteFacade and PedidoFacade inside the CoreHost container, logged in as tenant 11 and
 * user 1. The tests check the event sequences, validation and exclusive-code refusals, physical
 * and logical deletes, and collection writes. Rows stay in the shared in-memory database from test
 * to test. Each test therefore uses its own codigo values (1–2, 21–22, 31–33, 41–44, 51–52), so
 * the exclusive-code check does not clash with rows left by another test.
 */
package com.pelredex.crud;

import static com.pelredex.crud.CoreHost.bean;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pelredex.crud.CoreModel.ClienteEntity;
import com.pelredex.crud.CoreModel.ClienteFacade;
import com.pelredex.crud.CoreModel.EventRecorder;
import com.pelredex.crud.CoreModel.PedidoEntity;
import com.pelredex.crud.CoreModel.PedidoFacade;
import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.exception.DeleteException;
import com.pelredex.exception.ExclusiveException;
import com.pelredex.exception.ValidationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * R3/R4: the services of CrudFacade over CrudManager, with their events, validations and deletes.
 */
public class CrudFacadeTest {

	private ClienteFacade clientes;

	@Before
	public void login() {
		// The facade is looked up only after the session's tenant and user are set.
		CoreHost.login(11L, 1L);
		clientes = bean(ClienteFacade.class);
		// The list is static and still holds events from the previous test.
		EventRecorder.EVENTS.clear();
	}

	/**
	 * Jarch events outside the transaction, the save and facade events inside it ("*").
	 */
	@Test
	public void insertLoadChangeCloneDelete() {
		ClienteEntity ana = clientes.insert(new ClienteEntity("Ana", 1L, 10).contato("ana@x.com"));
		// Facade events sit inside the save events, which sit inside the Jarch events. The Jarch
		// and facade before/after pairs are mirrored around the write, but the save pair keeps the
		// same order on both sides.
		assertEquals(asList("JarchEventBeforeInsert", "JarchEventBeforeInsertChange", "ArchEventBeforeSaveInsert*",
				"ArchEventBeforeSaveInsertChange*", "ArchEventFacadeBeforeInsertChange*", "ArchEventFacadeBeforeInsert*",
				"ArchEventFacadeAfterInsert*", "ArchEventFacadeAfterInsertChange*", "ArchEventAfterSaveInsert*",
				"ArchEventAfterSaveInsertChange*", "JarchEventAfterInsertChange", "JarchEventAfterInsert"), EventRecorder.EVENTS);
		assertNotNull(ana.getId());

		EventRecorder.EVENTS.clear();
		// Loading fires only ArchEventLoadCrud, inside the transaction, and the contatos are
		// readable after the call returns.
		ClienteEntity loaded = clientes.loadCrud(ana.getId());
		assertEquals(asList("ArchEventLoadCrud*"), EventRecorder.EVENTS);
		assertEquals("ana@x.com", loaded.getContatos().get(0).getEmail());

		EventRecorder.EVENTS.clear();
		loaded.setNome("Ana Maria");
		clientes.change(loaded);
		// Same nesting as the insert, with the change events. In the save layer, InsertChange
		// comes before Change on the before side and after it on the after side.
		assertEquals(asList("JarchEventBeforeChange", "JarchEventBeforeInsertChange", "ArchEventBeforeSaveInsertChange*",
				"ArchEventBeforeSaveChange*", "ArchEventFacadeBeforeInsertChange*", "ArchEventFacadeBeforeChange*",
				"ArchEventFacadeAfterChange*", "ArchEventFacadeAfterInsertChange*", "ArchEventAfterSaveChange*",
				"ArchEventAfterSaveInsertChange*", "JarchEventAfterInsertChange", "JarchEventAfterChange"), EventRecorder.EVENTS);
		assertEquals("Ana Maria", clientes.find(ana.getId()).getNome());

		EventRecorder.EVENTS.clear();
		ClienteEntity clone = clientes.cloneEntity(ana);
		// The clone first loads its source inside a transaction, then fires
		// ArchEventFacadeCloneEntity outside one.
		assertEquals(asList("ArchEventLoadCrud*", "ArchEventFacadeCloneEntity"), EventRecorder.EVENTS);
		assertNull(clone.getId());
		assertEquals("Ana Maria", clone.getNome());
		assertNull(clone.getContatos().get(0).getId());
		// The cloned contato points back to the clone, not to the source cliente.
		assertSame(clone, clone.getContatos().get(0).getCliente());
		// A new codigo is needed, as the clone still carries ana's codigo 1.
		clone.setCodigo(2L);
		assertNotNull(clientes.insert(clone).getId());

		EventRecorder.EVENTS.clear();
		clientes.delete(ana.getId());
		assertEquals(asList("JarchEventBeforeDelete", "ArchEventBeforeSaveDelete*", "ArchEventFacadeBeforeDelete*",
				"ArchEventFacadeAfterDelete*", "ArchEventAfterSaveDelete*", "JarchEventAfterDelete"), EventRecorder.EVENTS);
		// The delete is physical, so find returns null.
		assertNull(clientes.find(ana.getId()));
	}

	@Test
	public void refusesBadValueRepeatedCodeAndReferencedRowAndExcludesLogically() {
		ValidationException invalid = assertThrows(ValidationException.class,
				() -> clientes.insert(new ClienteEntity("Um nome longo demais aqui", 21L, 1)));
		assertEquals("Tamanho máximo de 20 caracteres excedido", invalid.getMessage());
		// no after event once the write has failed
		assertEquals("ArchEventFacadeBeforeInsert*", EventRecorder.EVENTS.get(EventRecorder.EVENTS.size() - 1));

		ClienteEntity bia = clientes.insert(new ClienteEntity("Bia", 22L, 1));
		// codigo 22 is already used by Bia.
		ExclusiveException repeated = assertThrows(ExclusiveException.class, () -> clientes.insert(new ClienteEntity("Bia 2", 22L, 1)));
		assertTrue(repeated.getMessage(), repeated.getMessage().endsWith("já cadastrado"));

		PedidoFacade pedidos = bean(PedidoFacade.class);
		PedidoEntity pedido = pedidos.insert(new PedidoEntity("Pedido da Bia", bia));
		// The pedido refers to bia, so the delete is refused and bia stays.
		DeleteException referenced = assertThrows(DeleteException.class, () -> clientes.delete(bia));
		assertTrue(referenced.getMessage(), referenced.getMessage().startsWith("Registro possui vínculo em"));
		assertNotNull(clientes.find(bia.getId()));

		pedidos.delete(pedido);
		// A logical delete keeps the row with its exclusion date, so find still returns it while
		// searchAll leaves it out.
		assertNotNull(pedidos.find(pedido.getId()).getDateHourLogicExclusion());
		assertTrue(pedidos.searchAll().isEmpty());
	}

	/**
	 * Each event type for every entity before the next; one ErroEntityForm a refused entity.
	 */
	@Test
	public void collectionsWriteTheValidOnes() {
		List<ClienteEntity> novos = asList(new ClienteEntity("Davi", 31L, 1), new ClienteEntity("Um nome longo demais aqui", 32L, 1),
				new ClienteEntity("Eva", 33L, 1));
		// Only the middle entity is refused. Davi and Eva are written, as the reloads below show.
		Collection<ErroEntityForm<ClienteEntity>> erros = clientes.insert(novos);
		assertEquals(1, erros.size());
		assertSame(novos.get(1), erros.iterator().next().getEntity());
		List<String> expected = new ArrayList<>();
		// Each listed event appears three times in a row, once per entity. Unlike the single
		// insert, no InsertChange events of the save and facade layers are expected.
		for (String event : asList("JarchEventBeforeInsert", "JarchEventBeforeInsertChange", "ArchEventBeforeSaveInsert*",
				"ArchEventFacadeBeforeInsert*", "ArchEventFacadeAfterInsert*", "ArchEventAfterSaveInsert*",
				"JarchEventAfterInsertChange", "JarchEventAfterInsert")) {
			expected.addAll(asList(event, event, event));
		}
		assertEquals(expected, EventRecorder.EVENTS);

		List<ClienteEntity> gravados = asList(clientes.loadCrud(novos.get(0).getId()), clientes.loadCrud(novos.get(2).getId()));
		gravados.forEach(c -> c.setNome(c.getNome() + "!"));
		// An empty error collection means that both changes were written.
		assertTrue(clientes.change(gravados).isEmpty());
		assertEquals("Eva!", clientes.find(novos.get(2).getId()).getNome());
		// Deleting both rows yields no errors, and find then returns null.
		assertTrue(clientes.delete(asList(clientes.find(novos.get(0).getId()), clientes.find(novos.get(2).getId()))).isEmpty());
		assertNull(clientes.find(novos.get(0).getId()));
	}

	/**
	 * Details: a CPF left empty is no repetition; the same CPF with and without its mask is.
	 */
	@Test
	public void detailsWithExclusiveCpf() {
		assertNotNull(clientes.insert(new ClienteEntity("Fabio", 51L, 1).contato("f@x.com", null).contato("g@x.com", "529.982.247-25")).getId());
		assertThrows(ExclusiveException.class, () -> clientes.insert(new ClienteEntity("Gina", 52L, 1)
				.contato("g1@x.com", "529.982.247-25").contato("g2@x.com", "52998224725")));
	}

	/**
	 * Two clientes that refer to each other through a collection load.
	 */
	@Test
	public void loadsRowsThatReferToEachOther() {
		ClienteEntity gil = clientes.insert(new ClienteEntity("Gil", 41L, 1));
		ClienteEntity hugo = new ClienteEntity("Hugo", 42L, 1);
		hugo.getIndicados().add(gil);
		hugo = clientes.insert(hugo);
		// Reloaded so that the change runs on a loaded gil that can take hugo in indicados.
		gil = clientes.loadCrud(gil.getId());
		gil.getIndicados().add(hugo);
		clientes.change(gil);

		// Follows the cycle gil → hugo → gil.
		assertEquals("Gil", clientes.loadCrud(gil.getId()).getIndicados().get(0).getIndicados().get(0).getNome());
	}

	/**
	 * An entity not yet saved sorts first, and even with itself; a deserialized one has no workflow.
	 */
	@Test
	public void entityWithoutIdAndDeserialized() throws Exception {
		ClienteEntity salvo = new ClienteEntity("Ivo", 43L, 1);
		salvo.setId(5L);
		ClienteEntity novo = new ClienteEntity("Jade", 44L, 1);
		List<ClienteEntity> lista = new ArrayList<>(asList(salvo, novo));
		// Without an id, novo sorts before salvo, whose id is 5.
		Collections.sort(lista);
		assertSame(novo, lista.get(0));
		// compareTo gives 0 for the same entity even without an id.
		assertEquals(0, novo.compareTo(novo));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(novo);
		}
		ClienteEntity lido = (ClienteEntity) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// After a serialization round trip, the entity reports that its workflow is not started.
		assertFalse(lido.isStartedWorkFlow());
	}

}
