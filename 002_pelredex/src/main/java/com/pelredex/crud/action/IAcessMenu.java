package com.pelredex.crud.action;

import com.pelredex.type.ActionCrudType;

import java.io.Serializable;
import java.util.List;

/**
 * Menu de ações de uma lista e o acesso a cada item. Sem modelo de permissão, todos os itens iniciam habilitados.
 */
public interface IAcessMenu extends Serializable {

	List<ItemMenuArch> getMenuActions();

	boolean isDisabledInsert();

	boolean isVisibleInsert();

	/**
	 * Habilita e exibe o item cujo id é o da ação.
	 *
	 * @param actionCrudType Ação
	 */
	void enableItemMenuAction(ActionCrudType actionCrudType);

}
