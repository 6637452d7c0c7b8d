package com.pelredex.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utilitarios de bytes.
 */
public final class ByteUtils {

	private ByteUtils() {
		super();
	}

	/**
	 * Le todo o conteudo do stream e o fecha.
	 *
	 * @param inputStream stream
	 * @return bytes lidos
	 * @throws IOException erro de leitura
	 */
	public static byte[] getByte(InputStream inputStream) throws IOException {
		try (InputStream is = inputStream) {
			return is.readAllBytes();
		}
	}

}
