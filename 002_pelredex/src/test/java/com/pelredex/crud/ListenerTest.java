/*
 * Checks the two entity listeners on a SecretoEntity. An insert and a find under user 7 must write
 * a revision row for that user and two access rows in order. An insert with no user in the session
 * must fail, and the test walks the exception chain to its root message.
 */
package com.pelredex.crud;

import static com.pelredex.crud.CoreHost.bean;
import static com.pelredex.crud.CoreHost.inTransaction;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pelredex.crud.CoreModel.AcessoEntity;
import com.pelredex.crud.CoreModel.SecretoEntity;
import com.pelredex.crud.CoreModel.SecretoFacade;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;

import org.junit.Test;

/**
 * R11: AuditedListener puts the user on the Envers revision; ConfidentialListener logs the access
 * to an @ArchConfidential entity.
 */
public class ListenerTest {

	/**
	 * The facade is looked up when the test instance is created, before either test logs in.
	 */
	private final SecretoFacade secretos = bean(SecretoFacade.class);

	@Test
	public void revisionAndAccessCarryTheUser() throws Exception {
		// The second argument of login is the user: the revision query below expects 7.
		CoreHost.login(31L, 7L);
		SecretoEntity segredo = secretos.insert(new SecretoEntity("segredo"));
		// The find is done only for its side effect, the CONSULT access row, so it must stay after
		// the insert.
		secretos.find(segredo.getId());

		// Ordering by id descending with one result reads the newest revision, the one the insert
		// just wrote.
		assertEquals(7L, (long) inTransaction(() -> bean(EntityManager.class)
				.createQuery("SELECT r.usuario FROM revisao r ORDER BY r.id DESC", Long.class).setMaxResults(1).getSingleResult()));
		List<String> acessos = inTransaction(() -> bean(EntityManager.class)
				.createQuery("SELECT a FROM acesso a WHERE a.entityId = :id ORDER BY a.id", AcessoEntity.class)
				.setParameter("id", segredo.getId()).getResultList().stream().map(Object::toString).collect(Collectors.toList()));
		// Each access prints as operation, entity, id, user and a flag. The order by id puts the
		// INSERT before the CONSULT.
		assertEquals(asList("INSERT SecretoEntity " + segredo.getId() + " 7 true", "CONSULT SecretoEntity " + segredo.getId() + " 7 true"), acessos);
	}

	@Test
	public void refusedWithoutUser() {
		// A null user makes the listener refuse the insert.
		CoreHost.login(31L, null);
		Exception semUsuario = assertThrows(Exception.class, () -> secretos.insert(new SecretoEntity("sem usuário")));
		Throwable causa = semUsuario;
		// The failure comes wrapped, so the loop follows getCause down to the innermost exception,
		// which holds the message.
		while (causa.getCause() != null) {
			causa = causa.getCause();
		}
		assertTrue(causa.toString(), causa.getMessage().contains("Usuário não localizado na sessão"));
	}

}
