package com.pelredex.type;

/**
 * 
 * Estilo do link de comando de uma ação dinâmica.
 * 
 *
 */
public enum StyleClassMasterType {

	DEFAULT("ui-button-default"),
	SUCCESS("ui-button-success"),
	INFO("ui-button-info"),
	WARNING("ui-button-warning");

	private final String styleClass;

	private StyleClassMasterType(String styleClass) {
		this.styleClass = styleClass;
	}

	/**
	 * Classe CSS do link de comando.
	 */
	public String getStyleClass() {
		return styleClass;
	}

}
