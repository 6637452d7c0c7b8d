/*
 * Wraps a list of entities as a JSF list data model that PrimeFaces can select rows from, keyed by
 * each entity's id; getRowKey gives that id and getRowData finds the entity by it.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;

import java.util.List;

import javax.faces.model.ListDataModel;

import org.primefaces.model.SelectableDataModel;

/**
 * <h1>Classe modelo de dados.</h1>
 * 
 * @param <E>
 *            Entidade
 */
public class SelectableDataModelImpl<E extends IBaseEntity> extends ListDataModel<E>
		implements SelectableDataModel<E> {

	/**
	 * <p>
	 * Construtor.
	 * </p>
	 * 
	 * @param data
	 *            Dados.
	 */
	public SelectableDataModelImpl(final List<E> data) {
		super(data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public E getRowData(final String rowKey) {
		final List<E> list = (List<E>) getWrappedData();

		for (final E entity : list) {
			// The string key is parsed into a Long so that equals matches the id's type; a
			// non-numeric key throws NumberFormatException.
			if (entity.getId().equals(new Long(rowKey))) {
				return entity;
			}
		}

		// Returns null when no entity has that id.
		return null;
	}

	@Override
	public Object getRowKey(final E item) {
		return item.getId();
	}

}
