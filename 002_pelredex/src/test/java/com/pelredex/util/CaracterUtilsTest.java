/*
 * Pins the outputs of the CaracterUtils formatting and charset helpers on fixed inputs.
 */
package com.pelredex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CaracterUtilsTest {

	@Test
	public void formatsAsDocumented() {
		// The expected result drops the dot and pads "123" on the left with zeros to six
		// characters.
		assertEquals("000123", CaracterUtils.alinharTextoDireita("12.3", 6, "0"));
		assertEquals("123", CaracterUtils.formataLikeSql("00123"));
		assertEquals("acao e", CaracterUtils.removeCaracteresEspeciais("ação é"));
	}

	@Test
	public void charsetConversionsKeepTheTextWithoutTrailingBytes() {
		assertEquals("ação é", CaracterUtils.uTF8toISO("ação é"));
		assertEquals("ação é", CaracterUtils.iSOtoUTF8("ação é"));
		// A character outside ISO-8859-1 is expected to come back as a question mark.
		assertEquals("preço ?", CaracterUtils.uTF8toISO("preço €"));
	}

}
