package com.pelredex.crud.facade;

import java.io.Serializable;
import java.util.function.Supplier;

import javax.transaction.Transactional;

/**
 * Executa em uma transação os métodos *Transaction da fachada. A fachada chama os próprios métodos
 * por este bean porque uma chamada por "this" não passa pelo interceptador de @Transactional.
 */
@Transactional
public class FacadeTransaction implements Serializable {

	/**
	 * Joins the caller's transaction, or runs in a new one.
	 */
	public <T> T required(Supplier<T> work) {
		return work.get();
	}

}
