/*
 * Checks how ExceptionUtils.trataException builds a BaseException from different throwables. It
 * should take the message list of a wrapped ValidationException, keep a cause-less
 * ObserverException itself as the list entry, and add a fixed message for an optimistic lock
 * failure.
 */
package com.pelredex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pelredex.exception.BaseException;
import com.pelredex.exception.ValidationException;

import javax.enterprise.event.ObserverException;
import javax.persistence.OptimisticLockException;

import org.junit.Test;

public class ExceptionUtilsTest {

	@Test
	public void gathersTheListOfTheCause() {
		ValidationException causa = new ValidationException("invalido");
		causa.adiciona("campo obrigatorio");

		// The ValidationException sits one level down inside a RuntimeException, so its list is
		// found through the cause.
		BaseException tratada = ExceptionUtils.trataException(BaseException.class, new RuntimeException(causa));

		assertEquals(1, tratada.getListaExcecao().size());
		assertEquals("campo obrigatorio", tratada.getListaExcecao().get(0).getMessage());
	}

	@Test
	public void observerExceptionWithoutCauseIsKeptAsIs() {
		ObserverException original = new ObserverException("sem causa");

		BaseException tratada = ExceptionUtils.trataException(BaseException.class, original);

		// assertSame requires the very same object, not a copy or a wrapper.
		assertSame(original, tratada.getListaExcecao().get(0));
	}

	@Test
	public void optimisticLockAddsTheConcurrencyMessage() {
		BaseException tratada = ExceptionUtils.trataException(BaseException.class, new OptimisticLockException());

		// The OptimisticLockException is created without a message, so this text has to come from
		// trataException.
		assertEquals("O registro foi alterado por outro usuário", tratada.getListaExcecao().get(0).getMessage());
	}

}
