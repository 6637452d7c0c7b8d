package com.pelredex.crud.action;

import java.io.Serializable;

/**
 * <h1>Erro de uma entidade numa gravação em lote.</h1>
 *
 * @param <E> Entidade
 */
public class ErroEntityForm<E> implements Serializable {

	private final E entity;

	private final String message;

	public ErroEntityForm(final E entity, final String message) {
		this.entity = entity;
		this.message = message;
	}

	public E getEntity() {
		return entity;
	}

	public String getMessage() {
		return message;
	}

}
