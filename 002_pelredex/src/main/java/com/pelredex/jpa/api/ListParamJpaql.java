/*
 * Holds the ordered conditions for one ClientJpaqlBuilder. createNewParamFieldValue turns a single
 * field condition into a ParamFieldValue carrying the builder's current operator and pending
 * parentheses, appends it, then clears the parentheses so they attach to that condition only.
 */
package com.pelredex.jpa.api;

import com.pelredex.jpa.param.ParamFieldValue;
import com.pelredex.jpa.param.ParamFieldValues;
import com.pelredex.type.ConditionSearchType;

public final class ListParamJpaql extends ParamFieldValues {

	ListParamJpaql() {
		super();
	}

	public void createNewParamFieldValue(final ClientJpaqlBuilder clientJpaqlBuilder, final String field,
			final ConditionSearchType conditionSearch, final Object value) {

		final ParamFieldValue paramFieldValue = new ParamFieldValue(clientJpaqlBuilder.operator);
		paramFieldValue.setStartOperatorLogic(clientJpaqlBuilder.startOperatorLogic);
		paramFieldValue.setEndOperatorLogic(clientJpaqlBuilder.endOperatorLogic);
		paramFieldValue.setAttribute(field);
		paramFieldValue.setConditionSearch(conditionSearch);
		// The value may be null, as with exists, isNull and isNotNull.
		paramFieldValue.setValue(value);
		add(paramFieldValue);

		// the pending parentheses now belong to this condition
		clientJpaqlBuilder.startOperatorLogic = "";
		clientJpaqlBuilder.endOperatorLogic = "";
	}
}
