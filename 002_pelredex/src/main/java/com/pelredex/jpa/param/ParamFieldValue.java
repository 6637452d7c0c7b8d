package com.pelredex.jpa.param;

import com.pelredex.type.ConditionSearchType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One search filter: an attribute, a condition and a value, joined to the other filters by AND or
 * OR.
 */
public class ParamFieldValue {

	public static enum OperatorType {
		AND, OR
	}
	
	private int indexOperator;
	
	/**
	 * Operador do filtro, definindo se o mesmo utiliza um operador AND ou um
	 * OR.
	 */
	private OperatorType operator;
	
	private String attribute;
	
	private ConditionSearchType conditionSearch;

	private Object value;
	
	private String nameParameterJpaql;
	
	private String clause;

	private boolean caseSensitive = true;

	private Map<String, Object> paramValue;

	/**
	 * Texto lógico (parênteses) escrito antes e depois da condição.
	 */
	private String startOperatorLogic = "";

	private String endOperatorLogic = "";

	/**
	 * Construtor da classe
	 */
	public ParamFieldValue() {
		// Filters are joined with AND unless an operator is given.
		this.operator = OperatorType.AND;
		
		this.paramValue = new HashMap<>();
	}	
	
	public ParamFieldValue(OperatorType operator) {
		this.operator = operator;
		
		this.paramValue = new HashMap<>();
	}

	/**
	 * @return the indexOperator
	 */
	public int getIndexOperator() {
		return indexOperator;
	}

	/**
	 * @param indexOperator the indexOperator to set
	 */
	public void setIndexOperator(int indexOperator) {
		this.indexOperator = indexOperator;
	}

	/**
	 * @return the operator
	 */
	public OperatorType getOperator() {
		return operator;
	}

	/**
	 * @param operator the operator to set
	 */
	public void setOperator(OperatorType operator) {
		this.operator = operator;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public ConditionSearchType getConditionSearch() {
		return conditionSearch;
	}

	public void setConditionSearch(ConditionSearchType conditionSearch) {
		this.conditionSearch = conditionSearch;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getNameParameterJpaql() {
		return nameParameterJpaql;
	}
	
	/**
	 * <p>
	 * Método que define o nome do parâmetro que será utilizado pelo JPAQL.
	 * </p>
	 * 
	 * <p>
	 * Importante: O número identificador {@code position} será utilizado como complemento para a criação do nome do parâmetro.
	 * </p>
	 * 
	 * @param position - Número identificar do filtro.
	 */
	public void setNameParameterJpaql(int position) {
		// The name is set only once, so later calls keep the first name whatever position they
		// pass.
		if(this.nameParameterJpaql != null && !this.nameParameterJpaql.isEmpty()) {
			return;
		}
		/*
		 * Os condicionais (EXISTS/NOT_EXISTS/JPAQL) fazem referencia à um where inteiro. Portanto não precisam
		 * de parâmetro.
		 */
		if(!ConditionSearchType.EXISTS.equals(this.conditionSearch) && !ConditionSearchType.NOT_EXISTS.equals(this.conditionSearch) && !ConditionSearchType.JPAQL.equals(this.conditionSearch)) {
			// Dots are dropped and the position is appended, so attribute "pessoa.nome" at
			// position 2 gives "pessoanome2". EXISTS, NOT_EXISTS and JPAQL leave the name null.
			this.nameParameterJpaql = this.attribute.replace(".", "").concat(Integer.toString(position));	
		}
	}

	public String getClause() {
		return clause;
	}

	public void setClause(String clause) {
		this.clause = clause;
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}
	
	public void addParamValue(String param, Object value) {
		this.paramValue.put(param, value);
	}
	
	public Map<String, Object> getParamValue() {
		// This is a read-only view, so entries can only be added through addParamValue.
		return Collections.unmodifiableMap(this.paramValue);
	}

	public String getStartOperatorLogic() {
		return startOperatorLogic;
	}

	public void setStartOperatorLogic(String startOperatorLogic) {
		this.startOperatorLogic = startOperatorLogic;
	}

	public String getEndOperatorLogic() {
		return endOperatorLogic;
	}

	public void setEndOperatorLogic(String endOperatorLogic) {
		this.endOperatorLogic = endOperatorLogic;
	}

	public boolean isHasParam() {
		if(ConditionSearchType.EXISTS.equals(this.conditionSearch) || ConditionSearchType.NOT_EXISTS.equals(this.conditionSearch) || ConditionSearchType.JPAQL.equals(this.conditionSearch)) {
			return false;
		}
		
		// EQUAL or DIFFERENT with a null value binds no parameter, and neither do the three
		// whole-clause conditions above.
		if((ConditionSearchType.EQUAL.equals(this.conditionSearch) && this.value == null)) {
			return false;
		}
		if((ConditionSearchType.DIFFERENT.equals(this.conditionSearch) && this.value == null)) {
			return false;
		}
		return true;
	}
	
}
