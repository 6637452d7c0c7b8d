package com.pelredex.util;

import java.util.Locale;

/**
 * Informacoes do sistema operacional.
 */
public final class OperationSystemUtils {

	private OperationSystemUtils() {
		super();
	}

	/**
	 * Indica se o sistema operacional e Windows.
	 *
	 * @return true no Windows
	 */
	public static boolean windows() {
		return System.getProperty("os.name").toLowerCase(Locale.ROOT).contains("win");
	}

}
