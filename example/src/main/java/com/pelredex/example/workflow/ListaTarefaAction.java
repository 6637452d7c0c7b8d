/*
 * Lists the logged-in user's BPM tasks as TarefaBean cards and starts new instances of the
 * "pedido" process. iniciarPedido starts an instance with a number and client name, then reruns
 * executeSearch so that listTask, which getListTask hands to the base class, shows the new task at
 * once. executeSearch rebuilds listTask on every call and fills each card from its execution's
 * variables.
 */
package com.pelredex.example.workflow;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.bpm.BaseListTaskAction;
import com.pelredex.bpm.BaseTaskDetailBean;
import com.pelredex.bpm.QuantityTaskType;
import com.pelredex.user.UserInformation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.camunda.bpm.engine.HistoryService;
import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.task.Task;

/**
 * Tarefas do usuario logado (paginas/tarefa/listaTarefa.jsf) e inicio de novos pedidos.
 */
@ArchViewScoped
public class ListaTarefaAction extends BaseListTaskAction<TarefaBean> {

	private static final long serialVersionUID = 1L;

	@Inject
	private UserInformation userInformation;

	@Inject
	private RuntimeService runtimeService;

	@Inject
	private HistoryService historyService;

	private List<TarefaBean> listTask = new ArrayList<>();

	private Integer orderTab = 0;

	/**
	 * Inicia um pedido: uma instancia do processo "pedido" com o numero (sequencia das instancias ja
	 * iniciadas) e o cliente.
	 */
	public void iniciarPedido() {
		// The count covers every historic instance of "pedido". Example: with 3 instances already
		// recorded, numero is 4 and cliente is "Cliente 4".
		long numero = historyService.createHistoricProcessInstanceQuery().processDefinitionKey("pedido").count() + 1;
		Map<String, Object> variables = new HashMap<>();
		variables.put("numero", numero);
		variables.put("cliente", "Cliente " + numero);
		runtimeService.startProcessInstanceByKey("pedido", variables);
		executeSearch();
	}

	@Override
	public void executeSearch() {
		// Sorting by creation time and then by id gives a stable creation order even when two
		// tasks share a timestamp. The page tests expect new orders to appear as the last rows.
		listTask = getSearchBpm().searchTaskByGroupAndUser(null, userInformation.get().getId().toString())
				.stream().sorted(Comparator.comparing(Task::getCreateTime).thenComparing(Task::getId)).map(task -> {
					TarefaBean bean = new TarefaBean();
					bean.setTask(task);
					// The variables are read from the task's execution, so a task shows the numero
					// and cliente set when its instance started.
					Map<String, Object> variables = runtimeService.getVariables(task.getExecutionId());
					bean.addDetail(new BaseTaskDetailBean("Pedido", variables.get("numero")));
					bean.addDetail(new BaseTaskDetailBean("Cliente", variables.get("cliente")));
					// Only tasks that already have an assignee get the INFO quantity type.
					if (task.getAssignee() != null)
						bean.setQuantityType(QuantityTaskType.INFO);
					return bean;
				}).collect(Collectors.toList());
	}

	@Override
	public List<TarefaBean> getListTask() {
		return listTask;
	}

	@Override
	public Integer getOrderTab() {
		return orderTab;
	}
}
