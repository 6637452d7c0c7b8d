/*
 * Checks that BeanValidationUtils.validation turns a constraint violation into a
 * ValidationException whose list holds the message resolved from the bundle key.
 */
package com.pelredex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelredex.exception.ValidationException;

import javax.validation.constraints.Size;

import org.junit.Test;

public class BeanValidationUtilsTest {

	public static class Mensagem {
		/**
		 * The field's default value has four characters against a limit of three, so every new
		 * instance breaks this constraint.
		 */
		@Size(max = 3, message = "{message.maxSizeExceeded}")
		private String titulo = "abcd";
	}

	@Test
	public void violationsBecomeBundleMessages() {
		try {
			BeanValidationUtils.validation(new Mensagem());
			// Reached only if validation throws nothing.
			fail();
		} catch (ValidationException ex) {
			assertEquals(1, ex.getListaExcecao().size());
			assertEquals("Tamanho máximo de 3 caracteres excedido", ex.getListaExcecao().get(0).getMessage());
		}
	}

}
