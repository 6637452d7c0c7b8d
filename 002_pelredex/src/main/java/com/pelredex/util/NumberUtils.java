package com.pelredex.util;

/**
 * Utilitarios de numeros.
 */
public final class NumberUtils {

	private NumberUtils() {
		super();
	}

	/**
	 * Indica se o texto contem somente digitos.
	 *
	 * @param value texto
	 * @return true para um texto nao vazio so de digitos; false para nulo
	 */
	public static boolean containsOnlyNumber(String value) {
		return value != null && value.matches("[0-9]+");
	}

}
