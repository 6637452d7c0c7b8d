/*
 * Wraps Camunda TaskService queries for reading tasks. Each method builds a new TaskQuery from the
 * injected ProcessEngine, applies its filters and returns the list, a single task or its id. Every
 * query calls initializeFormKeys, which Camunda needs before Task.getFormKey can be read, so
 * callers may use the form key of any returned task. Every method returning a list adds active(),
 * which leaves suspended tasks out, and sorts by priority ascending; some then sort by name. No
 * state is kept between calls besides the engine.
 */
package com.pelredex.bpm;

import com.pelredex.bundle.BundleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.task.Task;
import org.camunda.bpm.engine.task.TaskQuery;

/**
 * Classe que contem os principais metodos de pesquisa de algo que esta inserido
 * na variavel do processo
 * 
 * Exemplo: searchTaskIdByVariable("minhaVariavel", "meu Valor");
 */
@Deprecated
public class SearchBpm implements ISearchBpm {

	/**
	 * Injected by CDI and shared by every query below.
	 */
	@Inject
	private ProcessEngine processEngine;

	@Override
	public List<Task> searchAllTask() {
		// No process filter: returns the active tasks of every process, ordered only by priority.
		return processEngine.getTaskService().createTaskQuery().active().orderByTaskPriority().asc().initializeFormKeys().list();
	}

	@Override
	public List<Task> searchAllTaskByProcessDefinition(String processDefinitionKey) {
		// Ties in priority are broken by task name, unlike the user-based queries, which sort only
		// by priority.
		return processEngine.getTaskService().createTaskQuery().active().processDefinitionKey(processDefinitionKey).orderByTaskPriority().asc()
				.orderByTaskName().asc().initializeFormKeys().list();
	}

	@Override
	public List<Task> searchAllTaskByProcessDefinitionAndUser(String processDefinitionKey, String user) {
		// taskInvolvedUser matches any task the user is involved in, which covers more than
		// taskAssignee; the process key narrows the result.
		return processEngine.getTaskService().createTaskQuery().taskInvolvedUser(user).processDefinitionKey(processDefinitionKey).active()
				.orderByTaskPriority().asc().initializeFormKeys().list();
	}
	
	@Override
	public List<Task> searchAllTaskByProcessDefinitionAndGroupOrUser(String processDefinitionKey, String group, String user) {
		// Three queries run in turn (involved user, candidate group, assignee) and their results
		// are concatenated, so the list is ordered by priority within each block but not overall.
		List<Task> taskList = processEngine.getTaskService().createTaskQuery().processDefinitionKey(processDefinitionKey).taskInvolvedUser(user)
				.active().orderByTaskPriority().asc().initializeFormKeys().list();
		taskList.addAll(processEngine.getTaskService().createTaskQuery().processDefinitionKey(processDefinitionKey).taskCandidateGroup(group)
				.active().orderByTaskPriority().asc().initializeFormKeys().list());
		taskList.addAll(processEngine.getTaskService().createTaskQuery().processDefinitionKey(processDefinitionKey).taskAssignee(user).active()
				.orderByTaskPriority().asc().initializeFormKeys().list());
		// distinct drops tasks that Task.equals treats as equal; only in that case is a task
		// returned by several of the three queries reduced to one entry.
		return taskList.stream().distinct().collect(Collectors.toList());
	}

	@Override
	public List<Task> searchAllTaskByProcessDefinitionAndGroupOrUser(String processDefinitionKey, List<String> group, String user) {
		// This is the same merge as the single-group variant but without distinct, so a task
		// matching several queries appears more than once. A null user skips the first and third
		// query, a null or empty group list the second.
		List<Task> taskList = new ArrayList<>();
		if (user != null)
			taskList.addAll(processEngine.getTaskService().createTaskQuery().processDefinitionKey(processDefinitionKey).taskInvolvedUser(user)
					.active().orderByTaskPriority().asc().initializeFormKeys().list());
		if (group != null && !group.isEmpty())
			taskList.addAll(processEngine.getTaskService().createTaskQuery().processDefinitionKey(processDefinitionKey).taskCandidateGroupIn(group)
					.active().orderByTaskPriority().asc().initializeFormKeys().list());
		if (user != null)
			taskList.addAll(processEngine.getTaskService().createTaskQuery().processDefinitionKey(processDefinitionKey).taskAssignee(user).active()
					.orderByTaskPriority().asc().initializeFormKeys().list());
		return taskList;
	}

	@Override
	public List<Task> searchAllTaskByProcessDefinitionAndGroupOrUserAndVariable(String processDefinitionKey, String group, String user,
			String nameVariable, Object valueVariable) {
		// There are no null checks and no distinct: both queries always run, so a task found by
		// both the user and the group query may appear twice. Both queries require the process
		// variable nameVariable to equal valueVariable.
		List<Task> taskList = processEngine.getTaskService().createTaskQuery().processDefinitionKey(processDefinitionKey).taskInvolvedUser(user)
				.processVariableValueEquals(nameVariable, valueVariable).active().orderByTaskPriority().asc().initializeFormKeys().list();
		taskList.addAll(processEngine.getTaskService().createTaskQuery().processDefinitionKey(processDefinitionKey).taskCandidateGroup(group)
				.processVariableValueEquals(nameVariable, valueVariable).active().orderByTaskPriority().asc().initializeFormKeys().list());
		return taskList;
	}

	@Override
	public List<Task> searchAllTaskByProcessDefinitionAndGroup(String processDefinitionKey, String group) {
		// Only tasks offered to the candidate group of this process, sorted by priority and then
		// name.
		return processEngine.getTaskService().createTaskQuery().active().processDefinitionKey(processDefinitionKey).taskCandidateGroup(group)
				.orderByTaskPriority().asc().orderByTaskName().asc().initializeFormKeys().list();
	}

	@Override
	public List<Task> searchTaskByAssignee(String assignee) {
		// Only tasks whose assignee is exactly this user, across all processes.
		return processEngine.getTaskService().createTaskQuery().taskAssignee(assignee).active().orderByTaskPriority().asc().initializeFormKeys()
				.list();
	}

	/**
	 * Unlike the other merging methods, this one has no process key filter, so it spans all
	 * processes. The user query always runs, the group query only with a non-empty list, and the
	 * result is not deduplicated.
	 */
	@Override
	public List<Task> searchTaskByGroupAndUser(List<String> listCandidateGroup, String user) {
		// Tarefas atribuidas ao usuario
		List<Task> taskList = processEngine.getTaskService().createTaskQuery().taskInvolvedUser(user).active().orderByTaskPriority().asc()
				.initializeFormKeys().list();
		// Tarefas atribuidas aos grupos
		if (listCandidateGroup != null && !listCandidateGroup.isEmpty())
			taskList.addAll(processEngine.getTaskService().createTaskQuery().taskCandidateGroupIn(listCandidateGroup).active().orderByTaskPriority()
					.asc().initializeFormKeys().list());
		return taskList;
	}

	@Override
	public List<Task> searchAllTaskByProcessInstanceId(String processInstanceId) {
		// All active tasks of one process instance, sorted by priority and then name.
		return processEngine.getTaskService().createTaskQuery().active().processInstanceId(processInstanceId).orderByTaskPriority().asc()
				.orderByTaskName().asc().initializeFormKeys().list();
	}

	@Override
	public List<Task> searchAllTaskByUser(String user) {
		// Same user match as the per-process query, but across all processes.
		return processEngine.getTaskService().createTaskQuery().taskInvolvedUser(user).active().orderByTaskPriority().asc().initializeFormKeys()
				.list();
	}

	@Override
	public Task searchTaskByTaskId(String taskId) {
		// There is no active() filter, so a suspended task is found too; singleResult returns null
		// when the id matches nothing.
		return processEngine.getTaskService().createTaskQuery().taskId(taskId).initializeFormKeys().singleResult();
	}

	@Override
	public Task searchTaskByVariable(String variable, Object value) {
		// singleResult returns null when no task matches and the engine throws when several do;
		// suspended tasks are included.
		return processEngine.getTaskService().createTaskQuery().processVariableValueEquals(variable, value).initializeFormKeys().singleResult();
	}

	@Override
	public String searchTaskIdByVariable(String variable, Object value) {
		// Uses list instead of singleResult so the count can be checked here; the query is not
		// restricted to active tasks.
		List<Task> lista = processEngine.getTaskService().createTaskQuery().processVariableValueEquals(variable, value).initializeFormKeys().list();
		// Somente quando houver exatamente uma task
		if (!lista.isEmpty() && lista.size() <= 1)
			return lista.get(0).getId();

		// Reached for zero or several matches: both an empty list and a list of 2 end here with
		// the bundle message.
		throw new TaskException(BundleUtils.messageBundle("message.quantidadeTaskInesperada"));
	}

	@Override
	public List<Task> searchAllTaskByVariable(String variable, Object value) {
		// Unlike the single-result variants, the variable match here is limited to active tasks
		// and may return any number of them.
		return processEngine.getTaskService().createTaskQuery().active().processVariableValueEquals(variable, value).orderByTaskPriority().asc()
				.orderByTaskName().asc().initializeFormKeys().list();
	}

	@Override
	public List<Task> searchAllTaskByCaseExecutionId(String caseExecutionId) {
		// Filters by the case execution id, sorted by priority and then name.
		return processEngine.getTaskService().createTaskQuery().active().caseExecutionId(caseExecutionId).orderByTaskPriority().asc()
				.orderByTaskName().asc().initializeFormKeys().list();
	}

	@Override
	public List<Task> searchAllTaskByExecutionId(String executionId) {
		// Filters by the execution id, sorted by priority and then name.
		return processEngine.getTaskService().createTaskQuery().active().executionId(executionId).orderByTaskPriority().asc().orderByTaskName().asc()
				.initializeFormKeys().list();
	}

	@Override
	public List<Task> searchAllTaskByProcessInstanceIdAndTaskCandidateGroup(String processInstanceId, String taskCandidateGroup) {
		// Both filters apply together: tasks of this instance that are also offered to the given
		// candidate group.
		return processEngine.getTaskService().createTaskQuery().active().processInstanceId(processInstanceId).taskCandidateGroup(taskCandidateGroup)
				.orderByTaskPriority().asc().orderByTaskName().asc().initializeFormKeys().list();
	}
}
