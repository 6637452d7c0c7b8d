package com.pelredex.bpm;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.search.FieldSearch;
import com.pelredex.crud.search.ISearch;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.cdi.compat.CamundaTaskForm;
import org.camunda.bpm.engine.task.Task;

/**
 * Classe criada para Listar as tarefas
 * 
 *
 * @param <E> bean da tarefa, derivado de BaseTaskBean
 */
public abstract class BaseListTaskAction<E extends BaseTaskBean> implements IBaseListTaskAction<E> {

	@Inject
	private ISearch<E> search;

	@Inject
	private UserInformation userInformation;

	@Inject
	private CamundaTaskForm camundaTaskForm;

	@Inject
	private ProcessEngine processEngine;
	
	@Inject
	private ISearchBpm searchBpm;

	private String taskNameFilter;

	/**
	 * Configuracao
	 */
	@PostConstruct
	private void init() {
		// Ultima configuracao de pesquisa realizada
		this.getSearch().restoreLastSearch(this.getClass());

		// Executa a consulta quando nao for teste ou possui filtros com valor informado
		if (!this.userInformation.isExecutionSystemTest()
				|| this.getSearch().getFilters().entrySet().stream().filter(m -> m.getValue().isAddedValue()).findAny().isPresent())
			this.executeSearch();
	}

	@Override
	public ISearch<E> getSearch() {
		return this.search;
	}

	@Override
	public void viewDiagram(E task) {
		JsfUtils.redirect("../bpmn/diagram.jsf?taskId=" + task.getTask().getId());
	}

	@Override
	public void executeTask(E taskExecute) {
		// The tab is stored in the session before any engine call, so it is kept even when the
		// action below fails.
		this.saveTabSession();
		// An unknown task id leaves singleResult null. Both the resulting exception and the
		// TaskException below end up as a page message and are not propagated.
		try {
			// Retorna Task pelo Id
			Task task = this.processEngine.getTaskService().createTaskQuery().taskId(taskExecute.getId()).initializeFormKeys().singleResult();
			
			// Verifica se ja foi escolhido Assignee
			if (task.getAssignee() == null || task.getAssignee().isEmpty())
				throw new TaskException("Essa task precisa ser atribuída antes de ser executada");

			// Task Form
			this.camundaTaskForm.startTaskForm();

			// Retorno para fluxo
			if (task.getFormKey() != null && !task.getFormKey().isEmpty())
				// Retorno para tela da task
				JsfUtils.redirect(this.adicionaParametrosTaskIdCallbackUrl(task));
			else {
				// Encerrada task: a lista recarregada deixa de mostra-la
				this.endTask(task);
				this.executeSearch();
			}

		} catch (Exception ex) {
			JsfUtils.addMessageError(ex);
		}
	}

	@Override
	public void assigneeExecuteTask(E task) {
		this.saveTabSession();
		// The claim follows a fresh engine check of the assignee. The form key tested below comes
		// from the bean's Task, not from that fresh query.
		try {
			// Verifica se a task ja foi atribuida
			this.verifyTaskAssigneed(task);

			// Assume task
			this.processEngine.getTaskService().claim(task.getId(), this.userInformation.get().getId().toString());

			// Task Form
			this.camundaTaskForm.startTaskForm();

			// Retorno para fluxo
			if (task.getTask().getFormKey() != null && !task.getTask().getFormKey().isEmpty())
				// Retorno para tela da task
				JsfUtils.redirect(this.adicionaParametrosTaskIdCallbackUrl(task.getTask()));
			else
				// Encerrada task
				this.processEngine.getTaskService().complete(task.getId());

			// The list is reloaded after the claim so the row shows its new assignee or is gone
			// once completed.
			this.executeSearch();
		} catch (Exception ex) {
			JsfUtils.addMessageError(ex);
		}
	}

	@Override
	public void assigneeTask(E task) {
		this.saveTabSession();
		try {
			// Verifica se a task ja foi atribuida
			this.verifyTaskAssigneed(task);

			// Assume task
			this.processEngine.getTaskService().claim(task.getId(), this.userInformation.get().getId().toString());

			this.executeSearch();
		} catch (Exception ex) {
			JsfUtils.addMessageError(ex);
		}
	}

	@Override
	public void revokeTask(E task) {
		// Unlike the other actions, a missing assignee here is thrown to the caller instead of
		// becoming a page message. The check reads the bean's assignee, not the engine's.
		this.saveTabSession();
		// Desassume task
		if (task.getAssignee() == null || task.getAssignee().isEmpty())
			throw new TaskException(BundleUtils.messageBundle("message.taskNaoAtribuida"));

		// A null assignee puts the task back into the unclaimed state.
		this.processEngine.getTaskService().setAssignee(task.getId(), null);

		this.executeSearch();
	}

	/**
	 * Popula a lista de tarefas e salva a configuracao de pesquisa
	 */
	@Override
	public void fillDataModelList() {
		// Contador de tempo de execucao
		userInformation.startTimeExecution();

		// Popula lista
		this.executeSearch();

		// Salva configuracoes de pesquisa
		this.search.saveLastSearch(this.getClass());
	}

	@Override
	public String getTaskNameFilter() {
		return taskNameFilter;
	}

	@Override
	public void setTaskNameFilter(String taskNameFilter) {
		this.taskNameFilter = taskNameFilter;
	}

	@Override
	public List<String> getListTaskName() {
		// Unnamed tasks (names are optional in BPMN) are left out of the names.
		return getListTask().stream().map(t -> t.getTask().getName()).filter(Objects::nonNull).map(n -> n.replace("\n", "")).distinct().sorted().collect(Collectors.toList());
	}

	@Override
	public List<E> getListTaskFiltered() {
		// Names are compared with newlines removed, the same form getListTaskName lists. A null or
		// empty filter keeps every task; an unnamed task matches no filter.
		return getListTask().stream().filter(t -> this.taskNameFilter == null || this.taskNameFilter.isEmpty() || (t.getName() != null && t.getName().replace("\n", "").equals(this.taskNameFilter))).collect(Collectors.toList());
	}
	
	@Override
	public List<E> nextFourListTaskFiltered(int indexStart) {
		if (indexStart < 0)
			return new ArrayList<>();

		try {
			// The window is capped at the list end. With 6 tasks, index 4 gives items 4 to 5 and
			// index 6 gives an empty list. Index 7 makes subList throw, which is logged and
			// rethrown.
			int indexEnd = indexStart + 4 > getListTaskFiltered().size() ? getListTaskFiltered().size() : indexStart + 4;
			return getListTaskFiltered().subList(indexStart, indexEnd);
		} catch (Exception ex) {
			LogUtils.warning(ex.getMessage());
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void removeColumnDataTable(String attributeOrId) {
	}

	@Override
	public void clearFilter() {
		search.clearFilter();
	}

	@Override
	public List<String> getListTabFilter() {
		return getSearch().abas();
	}

	@Override
	public Map<String, FieldSearch> getFilters() {
		return getSearch().getFilters();
	}

	public ISearchBpm getSearchBpm() {
		return searchBpm;
	}

	@Override
	public FieldSearch getFieldSearch(String attributeOrId) {
		return getSearch().getFilters().get(attributeOrId);
	}

	private String adicionaParametrosTaskIdCallbackUrl(Task task) {
		// The separator is & when the form key already has a query. "form.jsf?a=1" becomes
		// "form.jsf?a=1&taskId=7&callbackUrl=…", and "form.jsf" becomes
		// "form.jsf?taskId=7&callbackUrl=…". The callback is added only when the task form has a
		// URL (startTaskForm sets it only when the request carries taskId and callbackUrl).
		String separador = task.getFormKey().contains("?") ? "&" : "?";
		String retorno = task.getFormKey().concat(separador).concat("taskId=").concat(task.getId());
		return this.camundaTaskForm.getUrl() == null ? retorno
				: retorno.concat("&callbackUrl=").concat(URLEncoder.encode(this.camundaTaskForm.getUrl(), StandardCharsets.UTF_8));
	}

	private void endTask(Task task) {
		this.processEngine.getTaskService().complete(task.getId());
	}

	private void verifyTaskAssigneed(E task) {
		// Retorna Task pelo Id
		Task taskAtual = this.processEngine.getTaskService().createTaskQuery().taskId(task.getId()).initializeFormKeys().singleResult();
		// Any non-empty assignee blocks the claim, even when it is the current user.
		if (taskAtual.getAssignee() != null && !taskAtual.getAssignee().isEmpty())
			throw new TaskException("Essa task já foi atribuída para outro usuário");
	}

	private void saveTabSession() {
		JsfUtils.setAttributeSession("session.task.tab", getOrderTab());
	}
}
