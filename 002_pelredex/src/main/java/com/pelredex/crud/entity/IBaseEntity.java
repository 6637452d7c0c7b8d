/*
 * Contract shared by all entities: selection state, workflow task state, lookup texts and an id.
 */
package com.pelredex.crud.entity;

import java.io.Serializable;
import java.util.Optional;

import org.camunda.bpm.engine.task.Task;

/**
 * Interface com metodos genericos das entidades
 */
public interface IBaseEntity extends Serializable {

	boolean isSelecionado();

	void setSelecionado(boolean selecionado);
	
	/**
	 * The default id is 0, not null. An implementation that does not override getId() therefore
	 * always has an id.
	 */
	default Long getId() {
		return 0L;
	}

	default void setId(Long id) {
	}

	boolean isStartedWorkFlow();

	Optional<Task> getTask();

	void setTask(Optional<Task> task);

	boolean isEndTaskWorkFlow();

	void setEndTaskWorkFlow(boolean endTaskWorkFlow);

	String getCodigoLookup();

	String getDescriptionLookup();

	String getDescriptionCollection();
}
