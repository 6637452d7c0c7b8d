/*
 * Checks ReflectionUtils against a small hierarchy: a generic base with two type parameters, an
 * action that binds them, and a subclass that binds none. Type arguments should be found by
 * walking up past the subclass, and missing members should give null. Dotted names should read
 * nested private and inherited fields, and a method declared with CharSequence should be matched
 * for a String argument.
 */
package com.pelredex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

public class ReflectionUtilsTest {

	public abstract static class Base<E, K> {
		/**
		 * Protected so that the test can set it directly; it is then read by name through the
		 * subclass.
		 */
		protected K codigo;
	}

	public static class Pessoa {
		private String nome = "Ana";
	}

	public static class PessoaAction extends Base<Pessoa, Long> {
		private Pessoa pessoa = new Pessoa();

		public String descreve(CharSequence texto) {
			return "texto " + texto;
		}
	}

	/** A proxy or subclass without type arguments of its own, as Weld creates. */
	public static class PessoaActionSubclass extends PessoaAction {
	}

	@Test
	public void genericClassIsFoundThroughASubclass() {
		assertEquals(Pessoa.class, ReflectionUtils.getGenericClass(PessoaActionSubclass.class, 0));
		// Index 1 selects the second type parameter, K, which PessoaAction binds to Long.
		assertEquals(Long.class, ReflectionUtils.getGenericClass(PessoaActionSubclass.class, 1));
	}

	@Test
	public void absentMembersGiveNull() {
		assertNull(ReflectionUtils.getMethod(PessoaAction.class, "naoExiste"));
		assertNull(ReflectionUtils.getField(PessoaAction.class, "naoExiste"));
	}

	@Test
	public void valueByNameFollowsDottedPathsAndSuperclasses() {
		PessoaActionSubclass action = new PessoaActionSubclass();
		action.codigo = 7L;
		// "pessoa.nome" reads the private field pessoa, then that object's private field nome.
		assertEquals("Ana", ReflectionUtils.getValueByName(action, "pessoa.nome"));
		assertEquals(7L, ReflectionUtils.getValueByName(action, "codigo"));
	}

	@Test
	public void executeMethodByNameMatchesSupertypesOfTheArguments() throws InvocationTargetException, IllegalAccessException {
		// The argument is a String while descreve declares CharSequence, so an exact
		// parameter-type match would not find the method.
		assertEquals("texto abc", ReflectionUtils.executeMethod(new PessoaAction(), "descreve", "abc"));
	}

}
