package com.pelredex.crud.action;

import java.io.Serializable;

/**
 * Contrato base das actions de dados (tela de manutenção).
 *
 * @param <F> Facade da entidade
 */
public interface IBaseDataAction<F> extends Serializable {

	/**
	 * @return Facade correspondente à entidade da action.
	 */
	F getFacade();

}
