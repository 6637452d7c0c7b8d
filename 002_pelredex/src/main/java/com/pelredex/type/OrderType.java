package com.pelredex.type;

/**
 * 
 * Sentido da ordenação.
 * 
 *
 */
public enum OrderType {

	ASC, DESC;

}
