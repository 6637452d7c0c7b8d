package com.pelredex.crud.action;

import com.pelredex.bpm.BpmUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.facade.IBaseFacade;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.camunda.bpm.engine.task.Task;

/**
 * Classe centraliza recursos comuns para CRUD + Tela(Drawer)
 *
 * @param <E>
 * @param <F>
 * @see {@link IBaseDataAction}
 */
public abstract class BaseDataAction<E extends IBaseEntity, F extends IBaseFacade<E>> implements IBaseDataAction<F> {

    @Inject
    private F facade;

    @Inject
    private UserInformation userInformation;

    @Inject
    private MultiTenant multiTenant;

    private boolean blockedMaster;

    private boolean blockedDetail;

    private boolean visibleMaster;

    private boolean visibleDetail;

    private List<E> listaSelecionados = new ArrayList<E>();

    private Optional<Task> task;

    @PostConstruct
    private void init() {
        // A task id carried over from the list screen takes priority; the request parameter is
        // only a fallback.
        String taskId = new TransferListToData(classEntity()).getIdTask();
        if (taskId == null) {
            taskId = JsfUtils.getParameterRequest("taskId");
        }
        // An id with no matching task (a stale link) gives no task.
        task = taskId == null ? Optional.empty() : Optional.ofNullable(BpmUtils.getTaskBpm(taskId));
        // Every DataDetail field must already hold an instance when this runs; a null field fails
        // on the createMenu call.
        Arrays.stream(ReflectionUtils.getArrayFields(getClass(), true, true))
          .filter(field -> DataDetail.class.isAssignableFrom(field.getType()))
          .forEach(field -> ((DataDetail) ReflectionUtils.getValueByField(this, field)).createMenu(field));
        // The fields default to false, so the screen opens with master and detail blocked and both
        // visible.
        blockedMaster = true;
        blockedDetail = true;
        visibleMaster = true;
        visibleDetail = true;
    }

    /**
     * {@inheritDoc}
     *
     * @return implementação específica de <code>IBaseFacade</code> para a classe concreta
     */
    @Override
    public F getFacade() {
        return facade;
    }

    /**
     * Determina se os dados da entidade Master estão bloqueados para edição
     *
     * @return <code>true</code> ou <code>false</code>
     */
    public boolean isBlockedMaster() {
        return blockedMaster;
    }

    /**
     * Determina a edição da entidade Master
     *
     * @param blockedMaster <code>true</code> ou <code>false</code>
     */
    public void setBlockedMaster(boolean blockedMaster) {
        this.blockedMaster = blockedMaster;
    }

    /**
     * Determina se os dados da entidade Detail estão bloqueados para edição
     *
     * @return <code>true</code> ou <code>false</code>
     */
    public boolean isBlockedDetail() {
        return blockedDetail;
    }

    /**
     * Determina a edição da entidade Detail
     *
     * @param blockedDetail <code>true</code> ou <code>false</code>
     */
    public void setBlockedDetail(boolean blockedDetail) {
        this.blockedDetail = blockedDetail;
    }

    /**
     * Determina se a <code>Div</code> para entidade Master é exibida
     *
     * @return <code>true</code> ou <code>false</code>
     */
    public boolean isVisibleMaster() {
        return visibleMaster;
    }

    /**
     * Determina se a <code>Div</code> para entidade Detail é exibida
     *
     * @return <code>true</code> ou <code>false</code>
     */
    public boolean isVisibleDetail() {
        return visibleDetail;
    }

    public List<E> getListaSelecionados() {
        return listaSelecionados;
    }

    public void setListaSelecionados(List<E> listaSelecionados) {
        this.listaSelecionados = listaSelecionados;
    }

    public Optional<Task> getTask() {
        return task;
    }

    public void setTask(Optional<Task> task) {
        this.task = task;
    }

    /**
     * Verifica se WorkFlow coorporativo foi iniciado
     *
     * @return
     */
    public boolean isStartedWorkFlow() {
        // Callers of viewDiagram and completeTask should check this first.
        return task.isPresent();
    }

    /**
     * Executa, por reflexão, o método sem parâmetros informado
     *
     * @param metodo
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     */
    public void processaMetodoActionMenuArch(String metodo) throws InvocationTargetException, IllegalAccessException {
        // Only a method with no parameters is found; exceptions thrown by the target arrive
        // wrapped in InvocationTargetException.
        ReflectionUtils.getMethod(getClass(), metodo, new Class[0]).invoke(this);
    }

    public void processaMetodoActionMenuArch(String metodo, IBaseEntity linhaTabela) throws InvocationTargetException, IllegalAccessException {
        ProcessMethod.execute(this, metodo, linhaTabela);
    }

    /**
     * Processa condição de renderização de objeto HTML
     *
     * @param evaluate Predicate com lógicos para análise JSF EL
     * @param linhaTabela Entidade corrente da lista
     * @return
     */
    public boolean processRenderedEvaluation(Predicate evaluate, IBaseEntity linhaTabela) {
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
    public boolean processDisabledEvaluation(Predicate evaluate, IBaseEntity rowTable) {
        // With no predicate the element stays enabled.
        if (evaluate == null) return false;
        return evaluate.test(rowTable);
    }

    public ColumnsList columnsFromDataDetail(DataDetail<?> dataDetail) {
        // Columns come from the first type argument of the DataDetail's class, combined with
        // annotations on this action's class.
        return ColumnsList.createFromClassAction(ReflectionUtils.getGenericClass(dataDetail.getClass(), 0), getClass());
    }

    /**
     * Visualiza diagrama do WorkFlow
     */
    public void viewDiagram() {
        // Throws NoSuchElementException when no task was attached.
        BpmUtils.showDiagram(task.get().getId());
    }

    /**
     * Verifica se a execução corrente é de teste de sistema
     *
     * @return
     */
    public boolean isSystemTest() {
        return userInformation.isExecutionSystemTest();
    }

    public UserInformation getUserInformation() {
        return userInformation;
    }

    public MultiTenant getMultiTenant() {
        return multiTenant;
    }

    @SuppressWarnings("unchecked")
    public Class<E> classEntity() {
        // Takes the first type argument of the concrete subclass, so E must be declared concretely
        // there.
        return ReflectionUtils.getGenericClass(getClass(), 0);
    }

    public void completeTask() {
        // Like viewDiagram, requires a task; an empty Optional throws NoSuchElementException.
        BpmUtils.complete(task.get().getId());
    }

}
