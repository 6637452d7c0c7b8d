/*
 * Records a chain of query conditions on a shared ClientJpaqlBuilder, one method call per
 * condition. Each field-based method hands the field name, a ConditionSearchType and a value to
 * the builder's listParamJpaql. That list stamps the entry with the builder's current operator and
 * pending parentheses, then clears the parentheses. The method then returns an OperatorJpaql on
 * the same builder, so the caller picks the next logical operator before adding another condition.
 * The String and SingularAttribute overloads differ only in where the field name comes from.
 */
package com.pelredex.jpa.api;

import static com.pelredex.type.ConditionSearchType.CONTAINS;
import static com.pelredex.type.ConditionSearchType.DIFFERENT;
import static com.pelredex.type.ConditionSearchType.EQUAL;
import static com.pelredex.type.ConditionSearchType.EXISTS;
import static com.pelredex.type.ConditionSearchType.JPAQL;
import static com.pelredex.type.ConditionSearchType.LARGER;
import static com.pelredex.type.ConditionSearchType.LARGER_EQUAL;
import static com.pelredex.type.ConditionSearchType.LESS;
import static com.pelredex.type.ConditionSearchType.LESS_EQUAL;
import static com.pelredex.type.ConditionSearchType.NOT_CONTAINS;
import static com.pelredex.type.ConditionSearchType.NOT_EXISTS;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.jpa.param.MapParamValue;
import com.pelredex.jpa.param.ParamFieldValue;

import javax.persistence.metamodel.SingularAttribute;

public final class ConditionJpaql<E extends IBaseEntity> {

	/**
	 * Every ConditionJpaql and OperatorJpaql returned by this class wraps this same builder
	 * instance, so all conditions accumulate in one list in call order, along with the operator
	 * and parenthesis state.
	 */
	private ClientJpaqlBuilder<E> clientJpaqlBuilder;

	/**
	 * Package-private, so callers outside this package reach a ConditionJpaql only through the
	 * fluent chain, for example via openParenthesis.
	 */
	ConditionJpaql(final ClientJpaqlBuilder<E> clientJpaqlBuilder) {
		this.clientJpaqlBuilder = clientJpaqlBuilder;
	}

	public OperatorJpaql<E> equalsTo(final String field, final Object value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, EQUAL, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	/**
	 * The attribute's getName() supplies the same string the String overload takes, while T ties
	 * the value to the attribute's Java type at compile time.
	 */
	public <T> OperatorJpaql<E> equalsTo(final SingularAttribute<E, T> singularAttribute, final T value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, singularAttribute.getName(), EQUAL, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public OperatorJpaql<E> notEqualsTo(final String field, final Object value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, DIFFERENT, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public <T> OperatorJpaql<E> notEqualsTo(final SingularAttribute<E, T> singularAttribute, final T value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, singularAttribute.getName(), DIFFERENT, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public OperatorJpaql<E> greaterThan(final String field, final Object value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, LARGER, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public OperatorJpaql<E> greaterOrEqualsThan(final String field, final Object value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, LARGER_EQUAL, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public <T> OperatorJpaql<E> greaterOrEqualsThan(final SingularAttribute<E, T> singularAttribute, final T value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, singularAttribute.getName(), LARGER_EQUAL, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public OperatorJpaql<E> lessThan(final String field, final Object value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, LESS, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public <T> OperatorJpaql<E> lessThan(final SingularAttribute<E, T> singularAttribute, final T value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, singularAttribute.getName(), LESS, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public OperatorJpaql<E> lessOrEqualsThan(final String field, final Object value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, LESS_EQUAL, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public <T> OperatorJpaql<E> lessOrEqualsThan(final SingularAttribute<E, T> singularAttribute, final T value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, singularAttribute.getName(), LESS_EQUAL, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public OperatorJpaql<E> contains(final String field, final Object value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, CONTAINS, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public <T> OperatorJpaql<E> contains(final SingularAttribute<E, T> singularAttribute, final T value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, singularAttribute.getName(), CONTAINS, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public OperatorJpaql<E> notContains(final String field, final Object value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, NOT_CONTAINS, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public <T> OperatorJpaql<E> notContains(final SingularAttribute<E, T> singularAttribute, final T value) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, singularAttribute.getName(), NOT_CONTAINS, value);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	/**
	 * Passes a null map, which the null check below skips, so the clause is recorded with no named
	 * parameters.
	 */
	public OperatorJpaql<E> jpaql(final String jpaql) {
		return jpaql(jpaql, null);
	}

	/**
	 * Builds its ParamFieldValue directly instead of calling createNewParamFieldValue, because it
	 * needs setClause and named parameters. It still copies the operator and pending parentheses
	 * and then clears them, exactly as that method does.
	 */
	public OperatorJpaql<E> jpaql(final String jpaql, final MapParamValue mapParamValue) {
		final ParamFieldValue paramFieldValueConcatWhere = new ParamFieldValue();
		// Uses the no-argument constructor plus setOperator, where createNewParamFieldValue passes
		// the operator to the constructor.
		paramFieldValueConcatWhere.setOperator(clientJpaqlBuilder.operator);
		paramFieldValueConcatWhere.setConditionSearch(JPAQL);
		paramFieldValueConcatWhere.setClause(jpaql);
		paramFieldValueConcatWhere.setStartOperatorLogic(clientJpaqlBuilder.startOperatorLogic);
		paramFieldValueConcatWhere.setEndOperatorLogic(clientJpaqlBuilder.endOperatorLogic);
		// the pending parentheses now belong to this condition
		clientJpaqlBuilder.startOperatorLogic = "";
		clientJpaqlBuilder.endOperatorLogic = "";

		if (mapParamValue != null) {
			// The entries are copied one by one at call time, so entries added to the map after
			// this call are not part of the condition.
			mapParamValue.entrySet().forEach(m -> paramFieldValueConcatWhere.addParamValue(m.getKey(), m.getValue()));
		}
		// Appending after the reset is harmless because the parenthesis strings were already
		// copied into this entry.
		clientJpaqlBuilder.listParamJpaql.add(paramFieldValueConcatWhere);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public OperatorJpaql<E> exists(final String field) {
		// EXISTS carries no comparison value, so null is recorded as the value.
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, EXISTS, null);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public <T> OperatorJpaql<E> exists(final SingularAttribute<E, T> singularAttribute) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, singularAttribute.getName(), EXISTS, null);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public OperatorJpaql<E> notExists(final String field) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, NOT_EXISTS, null);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public <T> OperatorJpaql<E> notExists(final SingularAttribute<E, T> singularAttribute) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, singularAttribute.getName(), NOT_EXISTS, null);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	/**
	 * Recorded as EQUAL with a null value, so equalsTo(field, null) produces an identical entry.
	 */
	public OperatorJpaql<E> isNull(final String field) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, EQUAL, null);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public <T> OperatorJpaql<E> isNull(final SingularAttribute<E, T> singularAttribute) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, singularAttribute.getName(), EQUAL, null);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	/**
	 * Likewise recorded as DIFFERENT with a null value, identical to notEqualsTo(field, null).
	 */
	public OperatorJpaql<E> isNotNull(final String field) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, field, DIFFERENT, null);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	public <T> OperatorJpaql<E> isNotNull(final SingularAttribute<E, T> singularAttribute) {
		clientJpaqlBuilder.listParamJpaql.createNewParamFieldValue(clientJpaqlBuilder, singularAttribute.getName(), DIFFERENT, null);
		return new OperatorJpaql<E>(clientJpaqlBuilder);
	}

	/**
	 * Each call appends one "(", so two calls leave "((" pending, and the next recorded condition
	 * takes it as its start string. It returns a ConditionJpaql rather than an OperatorJpaql, so a
	 * condition must follow before any operator. endOperatorLogic is not touched here.
	 */
	public ConditionJpaql<E> openParenthesis() {
		clientJpaqlBuilder.startOperatorLogic = new StringBuilder().append(clientJpaqlBuilder.startOperatorLogic).append("(").toString();
		return new ConditionJpaql<E>(clientJpaqlBuilder);
	}
}
