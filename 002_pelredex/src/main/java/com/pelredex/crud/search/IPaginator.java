package com.pelredex.crud.search;

import java.util.Collection;
import java.util.List;

/**
 * Uma página do resultado de uma pesquisa: início, total de registros, quantidade
 * de registros da página e a lista da página.
 *
 * @param <E> tipo dos registros
 */
public interface IPaginator<E> {

	long getInicio();

	void setInicio(long inicio);

	long getTotal();

	void setTotal(long total);

	int getQuantidade();

	void setQuantidade(int quantidade);

	Collection<E> getLista();

	void setLista(List<E> lista);

}
