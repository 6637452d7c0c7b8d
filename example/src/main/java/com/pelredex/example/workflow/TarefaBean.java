package com.pelredex.example.workflow;

import com.pelredex.bpm.BaseTaskBean;

/**
 * Cartao de uma tarefa do processo de pedido (o processador gera TarefaBeanSearch).
 */
public class TarefaBean extends BaseTaskBean {

	private static final long serialVersionUID = 1L;

}
