package com.pelredex.crud.action;

import com.pelredex.crud.search.FieldSearch;
import com.pelredex.crud.search.ISearch;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;

import org.primefaces.component.datatable.DataTable;

/**
 * Contrato do filtro da lista (<code>e:divListFilter actionList</code>): campos de pesquisa, pesquisar e limpar.
 *
 * @param <E> Entidade
 */
public interface IDivListFilter<E> extends Serializable {

	ISearch<E> getSearch();

	/**
	 * Executa a pesquisa com o filtro corrente.
	 */
	void fillDataModelList();

	/**
	 * Limpa o resultado e os valores do filtro.
	 */
	void clearFilter();

	List<String> getListTabFilter();

	Map<String, FieldSearch> getFilters();

	void removeColumnDataTable(String attributeOrId);

	/**
	 * Executado antes da pesquisa; pode ajustar o filtro.
	 */
	default void beforeFillDataModelList() {
	}

	/**
	 * Executado antes de limpar o filtro.
	 */
	default void beforeClearFilter() {
	}

	/**
	 * Reinicia as dataTables da página (primeira página), para que uma nova pesquisa comece do início.
	 */
	default void resetDataTable() {
		final FacesContext context = FacesContext.getCurrentInstance();
		if (context == null || context.getViewRoot() == null) {
			return;
		}
		context.getViewRoot().visitTree(VisitContext.createVisitContext(context), (visitContext, component) -> {
			if (component instanceof DataTable) {
				((DataTable) component).reset();
			}
			return VisitResult.ACCEPT;
		});
	}

}
