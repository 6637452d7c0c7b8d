/*
 * Pins how JsfUtils.formatColumnDataTable renders a cell by field type: null becomes an empty
 * string, a value gets comma decimals, dot grouping and two places, and a date shows as
 * day/month/year.
 */
package com.pelredex.util;

import static org.junit.Assert.assertEquals;

import com.pelredex.type.FieldType;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.Test;

public class JsfUtilsTest {

	@Test
	public void formatsCellsAsTheDataTableShowsThem() {
		assertEquals("", JsfUtils.formatColumnDataTable(FieldType.DESCRICAO, null));
		assertEquals("1.234,50", JsfUtils.formatColumnDataTable(FieldType.VALOR, new BigDecimal("1234.5")));
		assertEquals("05/03/2024", JsfUtils.formatColumnDataTable(FieldType.DATA, LocalDate.of(2024, 3, 5)));
	}

}
