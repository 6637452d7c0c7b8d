package com.pelredex.util;

/**
 * Conversoes de texto Unicode. Roda tambem dentro do javac (processadores).
 */
public final class UnicodeUtils {

	private static final int ASCII = 127;

	private UnicodeUtils() {
		super();
	}

	/**
	 * Escreve os caracteres fora do ASCII como <code>\\uXXXX</code>, para arquivos
	 * <code>.properties</code>; o ASCII (inclusive um <code>\\u00e7</code> ja escrito) fica igual.
	 *
	 * @param value texto
	 * @return texto convertido
	 */
	public static String convertSpecialCharacter(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (c > ASCII) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
