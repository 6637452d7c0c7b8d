/*
 * Feeds a PrimeFaces lazy dataTable one page at a time, either by querying the facade or by
 * slicing a list held in memory. The table calls load for each page; in query mode load keeps the
 * returned paginator, and getRowData searches its rows by the same id strings that getRowKey
 * produces. The search object is shared and changed on every query: its offset, page size,
 * ordering and total are overwritten.
 */
package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.facade.IBaseFacade;
import com.pelredex.crud.search.IPaginator;
import com.pelredex.crud.search.ISearch;
import com.pelredex.crud.search.Paginator;
import com.pelredex.type.OrderType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.primefaces.model.LazyDataModel;
import org.primefaces.model.SortOrder;

/**
 * <h1>Modelo de dados paginado da dataTable.</h1>
 * Cada página é pesquisada pela fachada (searchAllFilterWithPaginator) com os filtros da
 * pesquisa; com uma lista em memória, a página é recortada da lista.
 *
 * @param <E> Entidade
 */
public class LazyDataModelPaginator<E extends IBaseEntity> extends LazyDataModel<E> {

	private final IBaseFacade<E> facade;

	private final ISearch<E> search;

	private final List<E> listData;

	/**
	 * Holds the last page fetched, so in query mode getRowData can only find rows of the current
	 * page.
	 */
	private IPaginator<E> paginacao = new Paginator<>();

	public LazyDataModelPaginator(final IBaseFacade<E> facade, final ISearch<E> search) {
		this.facade = facade;
		this.search = search;
		this.listData = null;
	}

	/**
	 * The rows are the given list; no query runs.
	 */
	public LazyDataModelPaginator(final List<E> listData, final ISearch<E> search) {
		this.facade = null;
		this.search = search;
		this.listData = listData;
		this.paginacao.setLista(listData);
		this.paginacao.setTotal(listData.size());
		this.paginacao.setQuantidade(listData.size());
		setRowCount(listData.size());
	}

	/**
	 * A sort column from the table replaces the search's ordering.
	 */
	@Override
	public List<E> load(final int first, final int pageSize, final String sortField, final SortOrder sortOrder,
			final Map<String, Object> filters) {
		if (listData != null) {
			// With 25 rows, first=20 and pageSize=10, this keeps indices 20 to 24, which is 5
			// rows. A pageSize of 0 or less keeps everything from first onward.
			final List<E> page = new ArrayList<>(listData.subList(Math.min(first, listData.size()),
					pageSize > 0 ? Math.min(first + pageSize, listData.size()) : listData.size()));
			setRowCount(listData.size());
			return page;
		}
		search.setInicio(first);
		search.setQuantidade(pageSize);
		if (sortField != null && !sortField.isEmpty()) {
			// Clearing first makes the table's sort column the only ordering key.
			search.getAttributesOrder().clear();
			search.addAttributeOrder(sortField);
			search.setOrdenacao(SortOrder.DESCENDING.equals(sortOrder) ? OrderType.DESC : OrderType.ASC);
		}
		paginacao = facade.searchAllFilterWithPaginator(search);
		search.setTotal(paginacao.getTotal());
		setRowCount((int) paginacao.getTotal());
		return new ArrayList<>(paginacao.getLista());
	}

	@Override
	public Object getRowKey(final E entity) {
		// An entity without an id gets a null key, and getRowData skips entities without an id, so
		// such rows are never found.
		return entity.getId() == null ? null : entity.getId().toString();
	}

	@Override
	public E getRowData(final String rowKey) {
		for (final E entity : listData != null ? listData : paginacao.getLista()) {
			if (entity.getId() != null && entity.getId().toString().equals(rowKey)) {
				return entity;
			}
		}
		return null;
	}

	public IPaginator<E> getPaginacao() {
		return paginacao;
	}

}
