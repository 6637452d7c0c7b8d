package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.facade.IBaseFacade;
import com.pelredex.crud.search.FieldSearch;
import com.pelredex.crud.search.ISearch;
import com.pelredex.type.FieldType;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.context.FacesContext;
import javax.inject.Inject;

import org.primefaces.component.datatable.DataTable;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.ToggleSelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.model.SelectableDataModel;

/**
 * <p>
 * Implementação padrão para um filtro de entidades no modo <code>LookupExtension</code>
 * Esta implementação seleciona um conjunto de registros
 * </p>
 *
 * @param <E>
 * @see {@link IBaseFilterSelectAction}
 */
public abstract class BaseFilterSelectAction<E extends IBaseEntity> implements IBaseFilterSelectAction<E> {

    @Inject
    private IBaseFacade<E> facade;

    @Inject
    private ISearch<E> search;

    @Inject
    private UserInformation userInformation;

    private LazyDataModelPaginator<E> dataModel;

    /**
     * Lista de registros selecionados na tabela
     */
    private List<E> listaSelecionados = new ArrayList<E>();

    /**
     * Lista acumulada para seleção quando o modo for <code>MODE_SELECT_MULTIPLE</code>
     */
    private List<E> listaAcumulados = new ArrayList<E>();

    private List<E> listData;

    /**
     * Implementação <code>SelectableDataModel</code> criada a partir de <code>getListData</code>
     */
    private SelectableDataModel<E> selectableDataModel;

    private ColumnsList columnList;

    private E unicoRetorno;

    private String codeLookup;

    @PostConstruct
    private void init() {
        // Fields must be created before the column list is built, and both depend on annotations
        // of the concrete class.
        search.createFields(this.getClass());
        this.columnList = ColumnsList.createFromClassAction(getFacade().classEntity(), getClass());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBaseFacade<E> getFacade() {
        return facade;
    }

    /**
     * Método dispara consulta inicial, carregando o <code>dataModel</code>.
     */
    @Override
    public void preencheDataModelList() {
        // Replaces any previous model; the filtered list cached by getListData is not refreshed.
        dataModel = facade.createDataModel(search);
    }

    /**
     * <p>
     * Método seleciona o registro corrente na tabela
     * </p>
     *
     * @param entidade Entidade que será trabalhada
     */
    @Override
    public void selecionaRegistroTable(E entidade) {
        // A null entity throws NullPointerException here.
        this.unicoRetorno = entidade;
        this.codeLookup = entidade.getCodigoLookup();
    }

    /**
     * Método limpa os objetos selecionados caso o modo seja MODE_SELECT_MULTIPLE
     */
    @Override
    public void clearSelected() {
        listaSelecionados = new ArrayList<E>();
        listaAcumulados = new ArrayList<E>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LazyDataModelPaginator<E> getDataModel() {
        // An empty paginator is returned on every call while no search has run; it is not stored.
        if (dataModel == null) return new LazyDataModelPaginator<E>(new ArrayList<E>(), search);
        return dataModel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<E> getListData() {
        // Loaded once on first access and kept; later filter changes do not reload it.
        if (listData == null) listData = new ArrayList<>(getFacade().searchAllFilter(search));
        return listData;
    }

    @Override
    public List<E> getListaSelecionados() {
        return listaSelecionados;
    }

    @Override
    public void setListaSelecionados(List<E> listaSelecionados) {
        this.listaSelecionados = listaSelecionados;
    }

    public void onToggleSelect(ToggleSelectEvent event) {
        // The else branch runs whenever the toggle is not a select, removing only the rows of the
        // current page from the accumulated list.
        if (event.isSelected() && dataModel != null) {
            for (E item : dataModel.getPaginacao().getLista()) {
                // The contains check keeps each entity once, relying on E's equals.
                if (!listaAcumulados.contains(item)) listaAcumulados.add(item);
            }
        } else if (dataModel != null) {
            for (E item : dataModel.getPaginacao().getLista()) {
                listaAcumulados.remove(item);
            }
        }
    }

    public void onRowSelect(SelectEvent event) {
        // Same duplicate guard as the toggle handler; the event object is cast to E unchecked.
        if (!listaAcumulados.contains(event.getObject())) listaAcumulados.add((E) event.getObject());
    }

    public void onRowUnselect(UnselectEvent event) {
        // Relies on E's equals, as remove deletes the first matching entry only.
        listaAcumulados.remove(event.getObject());
    }

    @Override
    public ColumnsList getListaColunasDataTable() {
        return columnList;
    }

    @Override
    public E getUnicoRetorno() {
        return unicoRetorno;
    }

    @Override
    public String getCodeLookup() {
        // Typed code is shown only while no entity is selected; a selected entity's own code
        // always wins.
        if (unicoRetorno == null) return codeLookup;
        return unicoRetorno.getCodigoLookup();
    }

    /**
     * Permite influenciar o <code>codeLookup</code>, para execução da consulta,
     * atualizando o valor informado
     *
     * @param codigo Código de pesquisa com <code>searchCodeLookup</code>
     */
    @Override
    public void setCodeLookup(String codigo) {
        this.codeLookup = codigo;
    }

    /**
     * Retorna a descrição do registro selecionado
     *
     * @return descrição do registro a ser retornado na pesquisa
     */
    @Override
    public String getDescriptionLookup() {
        if (unicoRetorno == null) return "";
        // Description always comes from the selected entity; there is no stored description.
        return unicoRetorno.getDescriptionLookup();
    }

    /**
     * Apenas registra em log a descrição informada
     *
     * @param descricao
     */
    @Override
    public void setDescriptionLookup(String descricao) {
        // The incoming description is discarded after logging, since getDescriptionLookup derives
        // it from unicoRetorno.
        LogUtils.warning(descricao);
    }

    /**
     * Função pesquisa o objeto referente ao <code>codeLookup</code> definido na tela
     */
    @Override
    public void searchCodeLookup() {
        // A miss stores whatever the facade returns, which then decides both code and description
        // shown.
        this.unicoRetorno = facade.searchCodeLookup(this.codeLookup);
    }

    /**
     * Executa a procura do objeto concreto
     *
     * @param codeLookup
     */
    @Override
    public void searchCodeLookup(String codeLookup) {
        this.unicoRetorno = facade.searchCodeLookup(codeLookup);
    }

    /**
     * Atualiza campos decorrentes do objeto para exibição correta na tela,
     * assim como atualiza campo <code>unicoRetorno</code>
     *
     * @param novoUnicoRetorno Entidade ou <code>null</code>
     */
    @Override
    public void iniciaUnicoRetorno(E novoUnicoRetorno) {
        unicoRetorno = novoUnicoRetorno;
        // A non-null entity keeps the old codeLookup, but getCodeLookup then returns the entity's
        // code.
        if (unicoRetorno == null) codeLookup = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String classCssPanelGridFilterResponsive() {
        // Twelve cells of ui-grid-col-1, one per column of the twelve-column grid.
        return "ui-grid-col-1,ui-grid-col-1,ui-grid-col-1," +
          "ui-grid-col-1,ui-grid-col-1,ui-grid-col-1," +
          "ui-grid-col-1,ui-grid-col-1,ui-grid-col-1," +
          "ui-grid-col-1,ui-grid-col-1,ui-grid-col-1";
    }

    /**
     * Identificador <code>widgetVar</code> para os componentes desta <code>page</code>.
     *
     * @return Nome da classe simples como String
     */
    @Override
    public String getWidgetVar() {
        // Two actions with the same simple name on one page would share a widgetVar.
        return this.getClass().getSimpleName();
    }

    @Override
    public ISearch<E> getSearch() {
        return search;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void adicionaConteudoArchWhereJpa(String id, Map<String, Object> conteudos) {
        addValueArchWhereJpa(id, conteudos);
    }

    @Override
    public void addValueArchWhereJpa(String id, Map<String, Object> values) {
        search.addParamArchWhereJpa(id, values);
    }

    /**
     * Função limpa a entidade selecionada
     */
    @Override
    public void clearLookup() {
        this.unicoRetorno = null;
        this.codeLookup = null;
    }

    /**
     * Limpa o <code>dataModel</code> e os filtros do <code>search</code>
     */
    public void clearFilter() {
        // The model is dropped before filters are cleared, so the next getDataModel returns an
        // empty paginator.
        clearDataModelList();
        search.clearFilter();
    }

    /**
     * Reinicia a tabela <code>tableLookupExtension</code>, quando existir, e recria o
     * <code>dataModel</code> a partir do <code>search</code>
     */
    public void fillDataModelList() {
        userInformation.startTimeExecution();
        // The table is reset only when present, so paging starts again from the first page for the
        // new search.
        if (JsfUtils.existsComponentId("tableLookupExtension")) {
            DataTable dataTable = (DataTable) FacesContext.getCurrentInstance().getViewRoot().findComponent(JsfUtils.findComponentClientId("tableLookupExtension"));
            dataTable.reset();
        }
        // The hook runs before the model is built so it can adjust the search first.
        beforeFillDataModelList();
        dataModel = facade.createDataModel(search);
    }

    /**
     * Limpa consulta para recriação
     */
    @Override
    public void clearDataModelList() {
        dataModel = null;
    }

    /**
     * Cria, se necessário, o <code>SelectableDataModel</code> a partir de <code>getListData</code>
     */
    @Override
    public SelectableDataModel<E> getSelectableDataModel() {
        // Built once from the cached list; later searches do not rebuild it.
        if (selectableDataModel == null) selectableDataModel = new SelectableDataModelImpl<>(getListData());
        return selectableDataModel;
    }

    public void removeColumnDataTable(String attributeOrId) {
        // Matches on the column's attribute only; a column with a null attribute throws
        // NullPointerException.
        columnList.removeIf(c -> c.getAtributo().equals(attributeOrId));
    }

    /**
     * Cria novo campo de pesquisa para ser utilizado em criteria
     *
     * @param fieldType  Tipo do objeto em pesquisa
     * @param attributte Atributo para ser montado expressão de consulta
     * @param value      Valor a ser atribuído inicialmente
     */
    @Override
    public void newSearchField(FieldType fieldType, String attributte, Object value) {
        this.search.newSearchField(fieldType, attributte, value);
    }

    public List<E> getListaAcumulados() {
        return listaAcumulados;
    }

    public void setListaAcumulados(List<E> listaAcumulados) {
        this.listaAcumulados = listaAcumulados;
    }

    public List<String> getListTabFilter() {
        return getSearch().abas();
    }

    public Map<String, FieldSearch> getFilters() {
        return getSearch().getFilters();
    }

}
