package com.pelredex.bpm;

import com.pelredex.exception.BaseException;

/**
 * Erro no tratamento de tarefas do BPM.
 */
public class TaskException extends BaseException {

	/**
	 * Construtor com uma mensagem.
	 *
	 * @param mensagem
	 */
	public TaskException(String mensagem) {
		super(mensagem);
	}

}
