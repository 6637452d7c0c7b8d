package com.pelredex.bpm;

import java.io.Serializable;

/**
 * Detalhe de uma tarefa: rotulo e valor mostrados no cartao da tarefa
 */
public class BaseTaskDetailBean implements Serializable {

	private String field;

	private Object value;

	public BaseTaskDetailBean() {
	}

	/**
	 * Construtor com rotulo e valor.
	 *
	 * @param field
	 * @param value
	 */
	public BaseTaskDetailBean(String field, Object value) {
		this.field = field;
		this.value = value;
	}

	public String getField() {
		return field;
	}

	public Object getValue() {
		return value;
	}
}
