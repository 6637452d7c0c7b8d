package com.pelredex.bpm;

import com.pelredex.crud.search.FieldSearch;
import com.pelredex.crud.search.ISearch;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Tela de lista de tarefas do BPM. A subclasse informa como as tarefas sao pesquisadas
 * (executeSearch), quais tarefas estao na lista (getListTask) e a aba corrente (getOrderTab).
 *
 * @param <E> bean da tarefa, derivado de BaseTaskBean
 */
public interface IBaseListTaskAction<E extends BaseTaskBean> extends Serializable {

	/**
	 * @return pesquisa das tarefas.
	 */
	ISearch<E> getSearch();

	/**
	 * Mostra o diagrama do processo da tarefa.
	 *
	 * @param task tarefa.
	 */
	void viewDiagram(E task);

	/**
	 * Executa uma tarefa ja atribuida: abre o formulario da tarefa ou a encerra quando nao possui formulario.
	 *
	 * @param task tarefa.
	 */
	void executeTask(E task);

	/**
	 * Atribui a tarefa ao usuario e a executa.
	 *
	 * @param task tarefa.
	 */
	void assigneeExecuteTask(E task);

	/**
	 * Atribui a tarefa ao usuario.
	 *
	 * @param task tarefa.
	 */
	void assigneeTask(E task);

	/**
	 * Desfaz a atribuicao da tarefa.
	 *
	 * @param task tarefa.
	 */
	void revokeTask(E task);

	/**
	 * Popula a lista de tarefas e salva a configuracao de pesquisa.
	 */
	void fillDataModelList();

	/**
	 * Pesquisa as tarefas.
	 */
	void executeSearch();

	/**
	 * @return tarefas da ultima pesquisa.
	 */
	List<E> getListTask();

	/**
	 * @return aba corrente, guardada na sessao antes de cada acao sobre uma tarefa.
	 */
	Integer getOrderTab();

	String getTaskNameFilter();

	void setTaskNameFilter(String taskNameFilter);

	/**
	 * @return nomes distintos das tarefas da lista, em ordem.
	 */
	List<String> getListTaskName();

	/**
	 * @return tarefas com o nome do filtro, ou todas sem filtro.
	 */
	List<E> getListTaskFiltered();

	/**
	 * @param indexStart posicao inicial.
	 * @return ate quatro tarefas filtradas a partir da posicao.
	 */
	List<E> nextFourListTaskFiltered(int indexStart);

	/**
	 * Remove uma coluna da tabela.
	 *
	 * @param attributeOrId atributo ou id.
	 */
	void removeColumnDataTable(String attributeOrId);

	/**
	 * Limpa os filtros da pesquisa.
	 */
	void clearFilter();

	/**
	 * @return abas dos filtros.
	 */
	List<String> getListTabFilter();

	/**
	 * @return filtros da pesquisa.
	 */
	Map<String, FieldSearch> getFilters();

	/**
	 * @param attributeOrId atributo ou id.
	 * @return filtro da pesquisa.
	 */
	FieldSearch getFieldSearch(String attributeOrId);
}
