package com.pelredex.type;

/**
 * 
 * Tipo do entity graph: FETCH (javax.persistence.fetchgraph) ou LOAD
 * (javax.persistence.loadgraph).
 * 
 *
 */
public enum EntityGraphType {

	FETCH, LOAD;

}
