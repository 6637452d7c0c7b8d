package com.pelredex.type;

import com.pelredex.bundle.BundleUtils;

/**
 * 
 * Ações do CRUD. O id identifica o item de menu da ação na tela de lista; a
 * descrição é o rótulo da ação no bundle.
 * 
 *
 */
public enum ActionCrudType {

	INSERT("insert", "label.incluir"),
	CLONE("clone", "label.clonar"),
	CHANGE("change", "label.alterar"),
	CONSULT("consult", "label.consultar"),
	DELETE("delete", "label.excluir"),
	DYNAMIC("dynamic", "label.dinamico");

	private final String id;

	private final String keyBundle;

	private ActionCrudType(String id, String keyBundle) {
		this.id = id;
		this.keyBundle = keyBundle;
	}

	public String getId() {
		return id;
	}

	/**
	 * Rótulo da ação, lido do bundle.
	 */
	public String getDescription() {
		return BundleUtils.messageBundle(keyBundle);
	}

	public boolean isInsert() {
		return this == INSERT;
	}

	public boolean isClone() {
		return this == CLONE;
	}

	public boolean isChange() {
		return this == CHANGE;
	}

	public boolean isConsult() {
		return this == CONSULT;
	}

	public boolean isDelete() {
		return this == DELETE;
	}

	public boolean isDynamic() {
		return this == DYNAMIC;
	}

}
