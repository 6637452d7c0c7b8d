package com.pelredex.type;

/**
 * 
 * Estilo da ação dinâmica de um detalhe.
 * 
 *
 */
public enum StyleClassDataDetailType {

	SUCCESS, INSERT, CHANGE;

}
