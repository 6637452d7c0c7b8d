/*
 * An unresolvable .invalid host is expected to make tempoResposta return exactly 100, with every
 * ping counted as lost.
 */
package com.pelredex.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConexaoInternetUtilsTest {

	@Test
	public void unreachableHostCountsEveryPingAsLoss() {
		assertEquals(100f, ConexaoInternetUtils.tempoResposta("host.invalid", 100), 0f);
	}

}
