package com.pelredex.crud.action;

import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.bpm.BpmUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.facade.IBaseFacade;
import com.pelredex.crud.search.FieldSearch;
import com.pelredex.crud.search.ISearch;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.type.FieldType;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.task.Task;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.StreamedContent;

/**
 * Classe abstrata centraliza recursos comuns para CRUD
 *
 * @param <E>
 * @param <F>
 * @see {@link IBaseListAction}
 */
public abstract class BaseListAction<E extends IBaseEntity, F extends IBaseFacade<E>> implements IBaseListAction<E, F> {

    @Inject
    private F facade;

    @Inject
    private ISearch<E> search;

    @Inject
    private UserInformation userInformation;

    @Inject
    private MultiTenant multiTenant;

    @Inject
    private IReportList reportList;

    private IAcessMenu acessMenu;

    private LazyDataModelPaginator<E> dataModel;

    private List<E> selecionados = new ArrayList<>();

    private ColumnsList columnsList;

    private Optional<Task> task;

    @PostConstruct
    private void init() {
        String taskId = JsfUtils.getParameterRequest("taskId");
        // An id with no matching task (a stale link) gives no task.
        task = taskId == null ? Optional.empty() : Optional.ofNullable(BpmUtils.getTaskBpm(taskId));
        // The menu is built from this action during init, before any search runs.
        acessMenu = new AcessMenu(this);
        // Fields must exist before the saved search can be restored into them.
        search.createFields(this.getClass());
        restoreLastSearch();
        this.columnsList = ColumnsList.createFromClassAction(getFacade().classEntity(), this.getClass());
        ArchListActionConfiguration archListActionConfiguration =
                this.getClass().getAnnotation(ArchListActionConfiguration.class);
        // Without the annotation the search runs immediately; with searchAllPosConstruct false the
        // model stays null until fillDataModelList.
        if (archListActionConfiguration == null || archListActionConfiguration.searchAllPosConstruct()) {
            dataModel = facade.createDataModel(search);
        }
    }

    /**
     * Disponibiliza lista de colunas para dataTable
     *
     * @return Conjunto lista de colunas
     * @see {@link ColumnsList}
     */
    public ColumnsList getListaColunasDataTable() {
        return this.columnsList;
    }

    /**
     * Atribui <code>value</code> ao <code>attribute</code>
     *
     * @param attributeOrId Nome parâmetro ou atributo da classe concreta
     * @param value         Valor para retorno da query de pesquisa
     */
    public void setValueFilter(String attributeOrId, Object value) {
        search.setValue(attributeOrId, value);
    }

    public List<E> getListaSelecionados() {
        return selecionados;
    }

    public void setListaSelecionados(List<E> selecionados) {
        this.selecionados = selecionados;
    }

    public F getFacade() {
        return facade;
    }

    public ISearch<E> getSearch() {
        return search;
    }

    /**
     * Verifica se possui alguma ação dinâmica no menu
     *
     * @return <code>true</code> ou <code>false</code>
     */
    public boolean isExistsActionDynamic() {
        // Builds and sorts the full menu list on each call.
        return getMenuActions().stream().anyMatch(i -> i.isDynamic());
    }

    /**
     * Método para composição do menu dinâmico
     *
     * @return
     */
    public List<ItemMenuArch> getMenuActions() {
        // A new sorted list each call; items are ordered by getOrder, so that value must be
        // comparable and non-null.
        return acessMenu.getMenuActions().stream().sorted(Comparator.comparing(ItemMenuArch::getOrder)).collect(Collectors.toList());
    }

    /**
     * Executa método do menu action para a linha da tabela
     *
     * @param linhaTabela Entidade corrente da linha da tabela
     * @param metodo Nome do Método
     *
     */
    public void processMethodMenuAction(String metodo, E linhaTabela) {
        try {
            // Any failure, including a missing method, is shown to the user instead of
            // propagating.
            ProcessMethod.execute(this, metodo, linhaTabela);
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    /**
     * Executa método do menu action sem retorno de registro para tela corrente
     *
     * @param metodo Nome do Método
     */
    public void processMethodMenuAction(String metodo) {
        try {
            // Only a method with no parameters is found; lookup and invocation errors are both
            // caught below.
            ReflectionUtils.getMethod(this.getClass(), metodo, new Class[0]).invoke(this);
        } catch (Exception ex) {
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    /**
     * Menu das ações aplicadas aos registros selecionados
     *
     * @return Itens de <code>menusAcoesSelecionado</code> da {@link ArchListActionConfiguration}
     */
    public List<ItemMenuArch> getMenuAcoesSelecionados() {
        return ItemMenuArch.createMenuSelected(getClass().getAnnotation(ArchListActionConfiguration.class));
    }

    /**
     * Executa método do menu action que gera relatório, como o download
     *
     * @param metodo      Nome do Método
     * @param linhaTabela Entidade corrente da linha da tabela
     */
    public StreamedContent processMethodMenuReport(String metodo, E linhaTabela) throws InvocationTargetException, IllegalAccessException {
        return ProcessMethod.generateStreamedContent(this, metodo, linhaTabela);
    }

    /**
     * Executa método do menu action que gera conteúdo para download
     *
     * @param metodo      Nome do Método
     * @param linhaTabela Entidade corrente da linha da tabela
     */
    public StreamedContent processMethodMenuDownload(String metodo, E linhaTabela) throws InvocationTargetException, IllegalAccessException {
        // Unlike the other menu actions, reflection errors propagate to the caller here.
        return ProcessMethod.generateStreamedContent(this, metodo, linhaTabela);
    }

    /**
     * Executa método de validação <code>rendered</code> Para atributos
     *
     * @param metodo Nome do Método
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @return <code>true</code> ou <code>false</code>
     */
    public boolean processMethodRenderedEvaluation(String metodo, E rowTable) throws InvocationTargetException, IllegalAccessException {
        // A blank method name means always rendered.
        if (metodo == null || metodo.isEmpty()) return true;
        return ProcessMethod.evaluation(this, metodo, rowTable);
    }

    /**
     * Processa condição de renderização de objeto HTML
     *
     * @param evaluate Predicate com lógicos para análise JSF EL
     * @param linhaTabela Entidade corrente da lista
     * @return
     */
    public boolean processRenderedEvaluation(Predicate evaluate, E linhaTabela) {
        // With no predicate the element is rendered.
        if (evaluate == null) return true;
        return evaluate.test(linhaTabela);
    }

    /**
     * Processa condição de desativação de objeto HTML
     *
     * @param evaluate Predicate lógico dos objetos
     * @param rowTable Entidade corrente da lista
     * @return <code>false</code> quando não há predicado
     */
    public boolean processDisabledEvaluation(Predicate evaluate, E rowTable) {
        // With no predicate the element stays enabled.
        if (evaluate == null) return false;
        return evaluate.test(rowTable);
    }

    /**
     * Executa método de validação <code>disabled</code> Para componentes da tela
     *
     * @param metodo Nome do Método
     * @param linhaTabela Entidade corrente da linha da tabela
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @return <code>true</code> ou <code>false</code>
     */
    public boolean processMethodDisabledEvaluation(String metodo, E linhaTabela) throws InvocationTargetException, IllegalAccessException {
        // A blank method name means never disabled.
        if (metodo == null || metodo.isEmpty()) return false;
        return ProcessMethod.evaluation(this, metodo, linhaTabela);
    }

    public void onRowSelect(SelectEvent event) {
        // The selected entity must have a non-null id, otherwise toString throws
        // NullPointerException.
        FacesMessage msg = new FacesMessage("ID Marcado", ((E) event.getObject()).getId().toString());
        FacesContext.getCurrentInstance().addMessage(null, msg);
    }

    public void onRowUnselect(UnselectEvent event) {
        // Same non-null id requirement as row selection.
        FacesMessage msg = new FacesMessage("ID Desmarcado", ((E) event.getObject()).getId().toString());
        FacesContext.getCurrentInstance().addMessage(null, msg);
    }

    /**
     * Reinicia a tabela, recria o <code>dataModel</code> a partir do <code>search</code>
     * e salva o filtro de consulta
     */
    public void fillDataModelList() {
        userInformation.startTimeExecution();
        // Order matters: the table is reset, the hook may adjust the search, the model is rebuilt,
        // then the filter is saved.
        resetDataTable();
        beforeFillDataModelList();
        dataModel = facade.createDataModel(search);
        saveLastSearch();
    }

    /**
     * Retorna o dataModel para seleção de registros
     *
     * @return
     */
    public LazyDataModelPaginator<E> getDataModel() {
        // May be null when the initial search was disabled by annotation or after clearFilter.
        return dataModel;
    }

    /**
     * Salva a página corrente da tabela e o filtro de consulta
     *
     * @param pageEvent Evento de paginação da tabela
     */
    public void changePageDataTableEvent(PageEvent pageEvent) {
        // The page is stored in the search before saving, so a restored search returns to this
        // page.
        search.savePageDataTable(pageEvent.getPage());
        saveLastSearch();
    }

    /**
     * Salva último filtro de consulta
     */
    public void saveLastSearch() {
        // Saved under this concrete class, so each list screen keeps its own last search.
        search.saveLastSearch(this.getClass());
    }

    /**
     * Restaura último filtro de consulta
     */
    public void restoreLastSearch() {
        // Uses the same class key as saveLastSearch.
        search.restoreLastSearch(this.getClass());
    }

    /**
     * Substituído por <code>exportPdf()</code>
     *
     * @return Arquivo PDF
     */
    @Deprecated(since = "18.9.1", forRemoval = true)
    public StreamedContent exportaPdf() {
        return exportPdf();
    }

    /**
     * Exporta em PDF o resultado da pesquisa
     *
     * @return Arquivo PDF
     */
    public StreamedContent exportPdf() {
        // Exports every row matching the filter, not only the page shown.
        return reportList.exportPdf(
                ReflectionUtils.getGenericClass(getClass(), 0),
                getSearch(),
                facade.searchAllFilter(search),
                getListaColunasDataTable());
    }

    /**
     * Substituído por <code>exportExcel()</code>
     *
     * @return Arquivo Excel
     */
    @Deprecated(since = "18.9.1", forRemoval = true)
    public StreamedContent exportaExcel() {
        return exportExcel();
    }

    /**
     * Exporta em Excel o resultado da pesquisa
     *
     * @return Arquivo Excel
     */
    public StreamedContent exportExcel() {
        // Also exports all matching rows, using the columns currently kept in the column list.
        return reportList.exportExcel(facade.searchAllFilter(search), getListaColunasDataTable());
    }

    public boolean isDisabledInsert() {
        return acessMenu.isDisabledInsert();
    }

    public boolean isVisibleInsert() {
        return acessMenu.isVisibleInsert();
    }

    public IAcessMenu getAcessMenu() {
        return acessMenu;
    }

    /**
     * Limpa o <code>dataModel</code> e os valores do filtro de pesquisa <code>search</code>
     */
    public void clearFilter() {
        // The model is dropped first; beforeClearFilter still sees the old filter values.
        dataModel = null;
        beforeClearFilter();
        search.clearFilter();
    }

    /**
     * Remove uma coluna de <code>dataTable</code>
     *
     * @param attributeOrId Id ou atributo da coluna
     */
    public void removeColumnDataTable(String attributeOrId) {
        // Compares only the column attribute; a column with a null attribute throws
        // NullPointerException.
        columnsList.removeIf(c -> c.getAtributo().equals(attributeOrId));
    }

    /**
     * Cria novo campo de pesquisa para ser utilizado em criteria
     *
     * @param fieldType Tipo do objeto em pesquisa
     * @param attributte Atributo para ser montado expressão de consulta
     * @param value Valor a ser atribuído inicialmente
     */
    public FieldSearch newSearchField(FieldType fieldType, String attributte, Object value) {
        return this.search.newSearchField(fieldType, attributte, value);
    }

    public Optional<Task> getTask() {
        return task;
    }

    public void setTask(Optional<Task> task) {
        this.task = task;
    }

    /**
     * Verifica se WorkFlow coorporativo foi iniciado
     */
    public boolean isStartedWorkFlow() {
        // Task is set in init; a null passed to setTask makes this throw.
        return task.isPresent();
    }

    public List<String> getListTabFilter() {
        return getSearch().abas();
    }

    public Map<String, FieldSearch> getFilters() {
        return getSearch().getFilters();
    }

    public FieldSearch getFieldSearch(String attributeOrId) {
        // Returns null when no filter has that attribute or id.
        return getSearch().getFilters().get(attributeOrId);
    }

    /**
     * Atualiza lista para ordenação desc
     *
     * @param field Nome do campo para ordenação
     */
    public void orderByDesc(String field) {
        search.orderByDesc(field);
    }

    public ProcessEngine getProcessEngine() {
        return BpmUtils.getProcessEngine();
    }

    /**
     * Variável do processo da task corrente
     *
     * @param atributo Nome da variável
     * @return Valor ou <code>null</code> sem task
     */
    @Deprecated
    public Object getBpmnValueVariableProcess(String atributo) {
        return task.isPresent() ? getProcessEngine().getRuntimeService().getVariable(task.get().getProcessInstanceId(), atributo) : null;
    }

    /**
     * Variável local da execução da task corrente
     *
     * @param atributo Nome da variável
     * @return Valor ou <code>null</code> sem task
     */
    @Deprecated
    public Object getBpmnValueVariableExecution(String atributo) {
        return task.isPresent() ? getProcessEngine().getRuntimeService().getVariableLocal(task.get().getExecutionId(), atributo) : null;
    }

    /**
     * Variável local da task corrente
     *
     * @param atributo Nome da variável
     * @return Valor ou <code>null</code> sem task
     */
    @Deprecated
    public Object getBpmnValueVariableTask(String atributo) {
        return task.isPresent() ? getProcessEngine().getTaskService().getVariableLocal(task.get().getId(), atributo) : null;
    }

    public UserInformation getUserInformation() {
        return userInformation;
    }

    public MultiTenant getMultiTenant() {
        return multiTenant;
    }

    public Class<E> classEntity() {
        // Resolves the first type argument of the concrete subclass, which must declare E
        // concretely.
        return ReflectionUtils.getGenericClass(getClass(), 0);
    }

}
