/*
 * Holds one page of a search result as plain mutable state: the start offset, the total record
 * count, the page size and the page's records, each read and written through the IPaginator
 * accessors.
 */
package com.pelredex.crud.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Página do resultado de uma pesquisa.
 *
 * @param <E> tipo dos registros
 */
public class Paginator<E> implements IPaginator<E>, Serializable {

	private long inicio;
	private long total;
	private int quantidade;
	/**
	 * Starts as an empty list, so getLista returns a list before any setLista call; setLista keeps
	 * the caller's list itself, not a copy.
	 */
	private List<E> lista = new ArrayList<>();

	@Override
	public long getInicio() {
		return inicio;
	}

	@Override
	public void setInicio(long inicio) {
		this.inicio = inicio;
	}

	@Override
	public long getTotal() {
		return total;
	}

	@Override
	public void setTotal(long total) {
		this.total = total;
	}

	@Override
	public int getQuantidade() {
		return quantidade;
	}

	@Override
	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}

	@Override
	public Collection<E> getLista() {
		return lista;
	}

	@Override
	public void setLista(List<E> lista) {
		this.lista = lista;
	}

}
