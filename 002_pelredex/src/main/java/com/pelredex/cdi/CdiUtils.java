package com.pelredex.cdi;

import javax.enterprise.inject.spi.CDI;

/**
 * Busca programatica de beans CDI, para classes que o container nao injeta (listeners JPA).
 */
public final class CdiUtils {

	private CdiUtils() {
		super();
	}

	/**
	 * Recupera a instancia do bean do tipo informado.
	 *
	 * @param clazz tipo do bean
	 * @return instancia (para beans dependentes, a propria instancia)
	 */
	public static <T> T getInstanceReference(Class<T> clazz) {
		return CDI.current().select(clazz).get();
	}

}
