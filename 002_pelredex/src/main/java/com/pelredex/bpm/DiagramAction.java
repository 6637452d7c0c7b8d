package com.pelredex.bpm;

import com.pelredex.annotation.ArchRequestScoped;
import com.pelredex.util.JsfUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.camunda.bpm.engine.task.Task;

/**
 * Pagina do diagrama (paginas/bpmn/diagram.jsf?taskId=), para onde viewDiagram redireciona: a task
 * do parametro e o BPMN do seu processo.
 */
@ArchRequestScoped
public class DiagramAction implements Serializable {

	private Task task;

	/**
	 * @return task do parametro taskId, ou null sem parametro ou sem task.
	 */
	public Task getTask() {
		String taskId = JsfUtils.getParameterRequest("taskId");
		if (this.task == null && taskId != null)
			this.task = BpmUtils.getTaskBpm(taskId);
		return this.task;
	}

	/**
	 * @return XML do BPMN do processo da task.
	 */
	public String getXml() {
		try (InputStream xml = BpmUtils.getProcessEngine().getRepositoryService().getProcessModel(getTask().getProcessDefinitionId())) {
			return new String(xml.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}
}
