/*
 * Checks BundleUtils.messageBundle: an application key overrides the framework's, other keys fall
 * through to the framework, an unknown key comes back unchanged, and extra arguments fill the
 * placeholders.
 */
package com.pelredex.bundle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BundleUtilsTest {

	@Test
	public void applicationBundleWinsOverFrameworkBundle() {
		assertEquals("Validação da aplicação", BundleUtils.messageBundle("label.validacao"));
		assertEquals("Total", BundleUtils.messageBundle("label.total"));
	}

	@Test
	public void missingKeyGivesTheKeyBack() {
		assertEquals("label.naoExiste", BundleUtils.messageBundle("label.naoExiste"));
	}

	@Test
	public void parametersFillThePlaceholders() {
		assertEquals("Registro possui vínculo em Pessoa",
				BundleUtils.messageBundle("message.registroComVinculoEncontradoEm", "Pessoa"));
	}

}
