package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.facade.IBaseFacade;
import com.pelredex.crud.search.ISearch;
import com.pelredex.type.FieldType;

import java.util.List;
import java.util.Map;

import org.primefaces.model.SelectableDataModel;

/**
 * <h1>Interface de ação base com dados para Select.</h1>
 * 
 * @param <E>
 *            Entidade
 */
public interface IBaseFilterSelectAction<E extends IBaseEntity> extends IDivListFilter<E> {

	/**
	 * <p>
	 * Obtem a facade.
	 * </p>
	 * 
	 * @return Facade.
	 */
	IBaseFacade<E> getFacade();

	/**
	 * <p>
	 * Obtem a pesquisa.
	 * </p>
	 * 
	 * @return Pesquisa
	 */
	ISearch<E> getSearch();

	/**
	 * <p>
	 * Reagir a seleção ou deselecção de 1 item da tabela.
	 * </p>
	 * 
	 * @param entity
	 *            Objeto.
	 */
	void selecionaRegistroTable(E entity);

	/**
	 * <p>
	 * Método para limpar os registros.
	 * </p>
	 */
	void clearSelected();

	/**
	 * <p>
	 * Obtém o modelo de dados.
	 * </p>
	 * 
	 * @return Modelo de dados.
	 */
	LazyDataModelPaginator<E> getDataModel();

	/**
	 * <p>
	 * Obtém a lista de dados.
	 * </p>
	 * 
	 * @return Lista de dados.
	 */
	List<E> getListData();

	/**
	 * <p>
	 * Obtém a lista de selecionados.
	 * </p>
	 * 
	 * @return Lista de selecionados.
	 */
	List<E> getListaSelecionados();

	/**
	 * <p>
	 * Define a lista de selecionados.
	 * </p>
	 * 
	 * @param listaSelecionados
	 *            Lista de selecionados.
	 */
	void setListaSelecionados(List<E> listaSelecionados);

	/**
	 * <p>
	 * Obtém a lista de colunas de filtro.
	 * </p>
	 * 
	 * @return Lista de colunas de filtro.
	 */
	ColumnsList getListaColunasDataTable();

	/**
	 * <p>
	 * Obtém o código de lookup do registro.
	 * </p>
	 * 
	 * @return Código de lookup.
	 */
	String getCodeLookup();

	/**
	 * <p>
	 * Define o código de lookup do registro.
	 * </p>
	 * 
	 * @param codeLookup
	 *            Código de lookup.
	 */
	void setCodeLookup(String codeLookup);

	/**
	 * <p>
	 * Obtém a descrição de lookup.
	 * </p>
	 * 
	 * @return Descrição de lookup.
	 */
	String getDescriptionLookup();

	/**
	 * <p>
	 * Define a descrição de lookup.
	 * </p>
	 * 
	 * @param descriptionLookup
	 *            Descrição de lookup.
	 */
	void setDescriptionLookup(String descriptionLookup);

	/**
	 * <p>
	 * Inicializa com único retorno.
	 * </p>
	 * 
	 * @param unicoRetorno
	 *            Único retorno.
	 */
	void iniciaUnicoRetorno(E unicoRetorno);

	/**
	 * <p>
	 * Obtem o "id" do componente.
	 * </p>
	 * 
	 * @return Id do componente.
	 */
	String getWidgetVar();

	/**
	 * <p>
	 * Pesquisa um código lookup.
	 * </p>
	 */
	void searchCodeLookup();

	/**
	 * <p>
	 * Pesquisa um código lookup.
	 * </p>
	 * 
	 * @param codeLookup
	 *            Código do lookup.
	 */
	void searchCodeLookup(String codeLookup);

	/**
	 * <p>
	 * Preenche a lista de dados.
	 * </p>
	 */
	void preencheDataModelList();

	/**
	 * <p>
	 * Obtem o único retorno.
	 * </p>
	 * 
	 * @return Único retorno.
	 */
	E getUnicoRetorno();

	/**
	 * <p>
	 * Obtem a classe CSS de página responsive.
	 * </p>
	 * 
	 * @return Classe CSS de página responsive.
	 */
	String classCssPanelGridFilterResponsive();

	/**
	 * <p>
	 * Adiciona conteúdo para o where da pesquisa JPA.
	 * </p>
	 * 
	 * @param jpaWhereCommand
	 *            Parâmetro para gerar ArchWhere.
	 * @param parameters
	 *            Mapa com chave e valor para o where.
	 * @deprecated
	 */
	@Deprecated
	void adicionaConteudoArchWhereJpa(String jpaWhereCommand, Map<String, Object> parameters);

	/**
	 * <p>
	 * Adiciona conteúdo para o where da pesquisa JPA.
	 * </p>
	 * 
	 * @param jpaWhereCommand
	 *            Parâmetro para gerar ArchWhere.
	 * @param parameters
	 *            Mapa com chave e valor para o where.
	 */
	void addValueArchWhereJpa(String jpaWhereCommand, Map<String, Object> parameters);

	/**
	 * <p>
	 * Método para limpar o lookup.
	 * </p>
	 */
	void clearLookup();

	/**
	 * <p>
	 * Método para limpar a lista de dados.
	 * </p>
	 */
	void clearDataModelList();

	/**
	 * <p>
	 * Selectable data model.
	 * </p>
	 * 
	 * @return Selectable data model.
	 */
	SelectableDataModel<E> getSelectableDataModel();

	/**
	 * <p>
	 * Nova pesquisa de campo.
	 * </p>
	 * 
	 * @param tipoCampo
	 *            Tipo do campo.
	 * @param atributo
	 *            Nome do campo.
	 * @param valor
	 *            Valor.
	 */
	void newSearchField(FieldType tipoCampo, String atributo, Object valor);

}
