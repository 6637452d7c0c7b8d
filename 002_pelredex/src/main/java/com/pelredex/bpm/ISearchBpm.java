package com.pelredex.bpm;

import java.io.Serializable;
import java.util.List;

import org.camunda.bpm.engine.task.Task;

/**
 * SearchBpm is the implementation shown. Every query it runs calls initializeFormKeys, so
 * getFormKey can be read on the results. The list searches return only active tasks, while
 * searchTaskByTaskId, searchTaskByVariable and searchTaskIdByVariable also see suspended ones. The
 * GroupOrUser variants and searchTaskByGroupAndUser concatenate several queries, so priority order
 * holds only within each part. Only the single-group GroupOrUser variant removes repeats.
 * searchTaskIdByVariable raises TaskException unless exactly one task matches, while
 * searchTaskByVariable returns null for no match.
 */
@Deprecated
public interface ISearchBpm extends Serializable {

	/**
	 * Busca todas as task's | Usar searchAllTaskByProcessDefinition
	 * 
	 * @return
	 */
	public List<Task> searchAllTask();

	/**
	 * Busca todas as task's pela chave
	 * 
	 * @param processDefinitionKey
	 * @return
	 */
	public List<Task> searchAllTaskByProcessDefinition(String processDefinitionKey);

	/**
	 * Busca as tarefas atribuidas ao usuario
	 * 
	 * @param processDefinitionKey
	 * @return
	 */
	public List<Task> searchAllTaskByProcessDefinitionAndUser(String processDefinitionKey, String user);
	
	/**
	 * Busca as tarefas atribuidas ao usuario e grupo do usuario
	 * 
	 * @param processDefinitionKey
	 * @param group
	 * @param user
	 * @return
	 */
	public List<Task> searchAllTaskByProcessDefinitionAndGroupOrUser(String processDefinitionKey, String group, String user);

	/**
	 * Busca as tarefas atribuidas ao usuario e cargo do usuario
	 * 
	 * @param processDefinitionKey
	 * @param group
	 * @param user
	 * @return
	 */
	public List<Task> searchAllTaskByProcessDefinitionAndGroupOrUser(String processDefinitionKey, List<String> group, String user);

	/**
	 * Busca as tarefas atribuidas ao usuario e grupo do usuario , e verifica se tem variavel
	 * 
	 * @param processDefinitionKey
	 * @param group
	 * @param user
	 * @return
	 */
	public List<Task> searchAllTaskByProcessDefinitionAndGroupOrUserAndVariable(String processDefinitionKey, String group, String user,
			String nameVariable, Object valueVariable);

	/**
	 * Busca todas as task's pela chave do fluxo do grupo
	 * 
	 * @param processDefinitionKey
	 * @return
	 */
	public List<Task> searchAllTaskByProcessDefinitionAndGroup(String processDefinitionKey, String group);

	/**
	 * Busca todas as task's por assignee
	 * 
	 * @param assignee
	 * @return
	 */
	public List<Task> searchTaskByAssignee(String assignee);

	/**
	 * Busca as tarefas atribuidas ao usuario e aos grupos informados
	 * 
	 * @param listCandidateGroup
	 * @param user
	 * @return
	 */
	public List<Task> searchTaskByGroupAndUser(List<String> listCandidateGroup, String user);

	/**
	 * Busca as task's por instancia de fluxo
	 * 
	 * @param processInstanceId
	 * @return
	 */
	public List<Task> searchAllTaskByProcessInstanceId(String processInstanceId);

	/**
	 * Tasks atribuidas para usuario
	 * 
	 * @param user aplicacao
	 * @return
	 */
	public List<Task> searchAllTaskByUser(String user);

	/**
	 * Retorna task pelo Id
	 * 
	 * @param taskId
	 * @return
	 */
	public Task searchTaskByTaskId(String taskId);

	/**
	 * Retorna task pela variavel com o mesmo valor
	 * 
	 * @param variable
	 * @param value
	 * @return
	 */
	public Task searchTaskByVariable(String variable, Object value);

	/**
	 * Retorna IDtask pelo variavel com o mesmo valor
	 * 
	 * @param variable
	 * @return
	 */
	public String searchTaskIdByVariable(String variable, Object value);

	/**
	 * retorna todas as task's pela chave
	 * 
	 * @param variable
	 * @param value
	 * @return
	 */
	public List<Task> searchAllTaskByVariable(String variable, Object value);

	/**
	 * Pesquisar pelo ID da case execution
	 * 
	 * @param caseExecutionId
	 * @return
	 */
	public List<Task> searchAllTaskByCaseExecutionId(String caseExecutionId);

	/**
	 * Pesquisar pelo ID da execution
	 * 
	 * @param executionId
	 * @return
	 */
	public List<Task> searchAllTaskByExecutionId(String executionId);

	/**
	 * Busca tasks pelo INstanceId e pelo grupo
	 * 
	 * @param processInstanceId
	 * @param taskCandidateGroup
	 * @return
	 */
	public List<Task> searchAllTaskByProcessInstanceIdAndTaskCandidateGroup(String processInstanceId, String taskCandidateGroup);
}
