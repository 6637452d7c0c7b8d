package com.pelredex.bpm;

import com.pelredex.util.JsfUtils;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngines;
import org.camunda.bpm.engine.task.Task;

/**
 * Acesso ao BPM para as telas de lista e dados. O engine e procurado somente quando um metodo e
 * chamado, assim telas sem fluxo nao precisam de engine.
 */
public final class BpmUtils {

	private BpmUtils() {
	}

	/**
	 * Engine padrao: o registrado com o nome "default" ou, na primeira chamada, o criado a partir
	 * do camunda.cfg.xml do classpath (o mesmo que o produtor CDI do camunda-engine-cdi devolve).
	 *
	 * @return engine.
	 */
	public static ProcessEngine getProcessEngine() {
		return ProcessEngines.getDefaultProcessEngine();
	}

	/**
	 * Retorna a task pelo id, com a chave do formulario carregada.
	 *
	 * @param taskId id da task.
	 * @return task ou null quando nao existe.
	 */
	public static Task getTaskBpm(String taskId) {
		return getProcessEngine().getTaskService().createTaskQuery().taskId(taskId).initializeFormKeys().singleResult();
	}

	/**
	 * Mostra o diagrama do processo da task.
	 *
	 * @param taskId id da task.
	 */
	public static void showDiagram(String taskId) {
		JsfUtils.redirect("../bpmn/diagram.jsf?taskId=" + taskId);
	}

	/**
	 * Encerra a task.
	 *
	 * @param taskId id da task.
	 */
	public static void complete(String taskId) {
		getProcessEngine().getTaskService().complete(taskId);
	}
}
