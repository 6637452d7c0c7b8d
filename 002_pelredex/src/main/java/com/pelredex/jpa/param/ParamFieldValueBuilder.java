/*
 * Collects search conditions, in call order, into one ParamFieldValues list through chained calls.
 * Each add method builds a single ParamFieldValue and appends it. Field conditions are built by
 * create, which sets the attribute, condition type, value and case sensitivity (true unless
 * given). Raw where clauses become JPAQL entries that carry their own named parameter values.
 * Calling build ends the chain.
 */
package com.pelredex.jpa.param;

import com.pelredex.type.ConditionSearchType;

import java.util.Map;

/**
 * <p><b>Construtor do parâmetro de pesquisa</b>
 * <p>
 *
 */
public final class ParamFieldValueBuilder {
	
	/**
	 * Created once per builder; every add method appends here, so list order is the order of the
	 * calls.
	 */
	private ParamFieldValues paramFieldValues;

	/**
	 * Private so that instances come only from newInstance.
	 */
	private ParamFieldValueBuilder() {
		super();
		this.paramFieldValues = new ParamFieldValues();
	}
	
	public static ParamFieldValueBuilder newInstance() {
		return new ParamFieldValueBuilder();
	}

	/**
	 * With a null value, isHasParam on the entry returns false, so it yields no bound parameter;
	 * the same holds for addFieldValueDifferent.
	 */
	public ParamFieldValueBuilder addFieldValueEqual(String field, Object value) {
		this.paramFieldValues.add(create(field, ConditionSearchType.EQUAL, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueEqual(String field, Object value, boolean caseSensitive) {
		this.paramFieldValues.add(create(field, ConditionSearchType.EQUAL, value, caseSensitive));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueLarger(String field, Object value) {
		this.paramFieldValues.add(create(field, ConditionSearchType.LARGER, value));
		return this;
	}
	
	public ParamFieldValueBuilder addFieldValueLess(String field, Object value) {
		this.paramFieldValues.add(create(field, ConditionSearchType.LESS, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueDifferent(String field, Object value) {
		this.paramFieldValues.add(create(field, ConditionSearchType.DIFFERENT, value));
		return this;
	}
	
	public ParamFieldValueBuilder addFieldValueLargerEqual(String field, Object value) {
		this.paramFieldValues.add(create(field, ConditionSearchType.LARGER_EQUAL, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueLessEqual(String field, Object value) {
		this.paramFieldValues.add(create(field, ConditionSearchType.LESS_EQUAL, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueContains(String field, Object value) {
		this.paramFieldValues.add(create(field, ConditionSearchType.CONTAINS, value));
		return this;
	}

	public ParamFieldValueBuilder addFieldValueNotContains(String field, Object value) {
		this.paramFieldValues.add(create(field, ConditionSearchType.NOT_CONTAINS, value));
		return this;
	}

	/**
	 * EXISTS and NOT_EXISTS entries carry no value, and setNameParameterJpaql gives them no
	 * parameter name.
	 */
	public ParamFieldValueBuilder addExistsField(String field) {
		this.paramFieldValues.add(create(field, ConditionSearchType.EXISTS));
		return this;
	}
	
	public ParamFieldValueBuilder addNotExistsField(String field) {
		this.paramFieldValues.add(create(field, ConditionSearchType.NOT_EXISTS));
		return this;
	}
	
	public ParamFieldValueBuilder addConcatWhere(String where) {
		return addConcatWhere(where, null);
	}

	/**
	 * Only a second name for addJpaql; both give the same entry.
	 */
	public ParamFieldValueBuilder addConcatWhere(String where, Map<String, Object> paramValues) {
		return addJpaql(where, paramValues);
	}

	public ParamFieldValueBuilder addJpaql(String where) {
		return addJpaql(where, null);
	}

	public ParamFieldValueBuilder addJpaql(String where, Map<String, Object> paramValues) {
		// No attribute is set, which setNameParameterJpaql tolerates because it skips JPAQL
		// entries before reading the attribute; the operator stays AND.
		ParamFieldValue paramFieldValueConcatWhere = new ParamFieldValue();
		paramFieldValueConcatWhere.setConditionSearch(ConditionSearchType.JPAQL);
		paramFieldValueConcatWhere.setClause(where);
		// A null map means the clause binds nothing; otherwise each entry is copied into the
		// entry's own map, so later changes to the caller's map do not reach it.
		if (paramValues != null) {
			paramValues.entrySet().forEach(m -> paramFieldValueConcatWhere.addParamValue(m.getKey(), m.getValue()));		
		}
		this.paramFieldValues.add(paramFieldValueConcatWhere);
		return this;
	}

	/**
	 * Returns the builder's own list rather than a copy, so adds made after build still show up in
	 * it.
	 */
	public ParamFieldValues build() {
		return paramFieldValues;
	}

	// -----------------------------------------
	// private
	
	private ParamFieldValue create(String field, ConditionSearchType conditionSearch) {
		return create(field, conditionSearch, null, true);
	}

	private ParamFieldValue create(String field, ConditionSearchType conditionSearch, Object value) {
		return create(field, conditionSearch, value, true);
	}
	
	/**
	 * Every field overload ends here.
	 */
	private ParamFieldValue create(String field, ConditionSearchType conditionSearch, Object value, boolean caseSensitive) {
		ParamFieldValue paramFieldValue = new ParamFieldValue();
		paramFieldValue.setAttribute(field);
		paramFieldValue.setConditionSearch(conditionSearch);
		paramFieldValue.setValue(value);
		paramFieldValue.setCaseSensitive(caseSensitive);
		return paramFieldValue;
	}
	
}
