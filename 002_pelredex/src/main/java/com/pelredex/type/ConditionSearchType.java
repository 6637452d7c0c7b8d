package com.pelredex.type;

/**
 * 
 * Condições da pesquisa. O operador JPQL vem com espaço à esquerda, pois é
 * concatenado logo após o atributo; EXISTS e NOT_EXISTS são modelos
 * (String.format) preenchidos com o atributo.
 * 
 *
 */
public enum ConditionSearchType {

	EQUAL(" ="),
	DIFFERENT(" <>"),
	LARGER(" >"),
	LARGER_EQUAL(" >="),
	LESS(" <"),
	LESS_EQUAL(" <="),
	CONTAINS(" LIKE"),
	NOT_CONTAINS(" NOT LIKE"),
	EXISTS("EXISTS (%s)"),
	NOT_EXISTS("NOT EXISTS (%s)"),
	JPAQL("");

	private final String jpql;

	private ConditionSearchType(String jpql) {
		this.jpql = jpql;
	}

	public String getJpql() {
		return jpql;
	}

}
