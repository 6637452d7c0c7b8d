/*
 * Turns an ordered list of field conditions into a JPQL WHERE clause. Each condition's parameter
 * is numbered from 1, and that name is stored back on the condition for later binding. Conditions
 * sharing an index operator are grouped in parentheses; a change of index closes the group and
 * opens a new one after the connecting operator. A condition renders as a null test, an EXISTS
 * template, raw JPQL, IN or NOT IN for collections, or a comparison that lowercases both sides
 * unless it is case-sensitive.
 */
package com.pelredex.jpa.util;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.jpa.param.ParamFieldValue;
import com.pelredex.jpa.param.ParamFieldValues;
import com.pelredex.type.ConditionSearchType;

import java.util.Collection;

public final class ClauseWhereUtils {

	private ClauseWhereUtils() {
	}

	public static String generateClauseWhere(Class<? extends IBaseEntity> clazzEntity, ParamFieldValues paramFieldValues) {

		StringBuilder commandJpaReturn = new StringBuilder();

		// The parameter counter also marks the first condition, which gets no leading operator.
		int positionParameter = 1;

		Integer lastIndexOperator = null;

		for (ParamFieldValue paramFieldValue : paramFieldValues) {

			// The first condition opens the outer group, which is closed after the loop.
			if (lastIndexOperator == null) {
				commandJpaReturn.append("(");

			}

			// Example: indexes 1, 1, 2 joined by AND give "(a AND b) AND (c)" once the final
			// parenthesis is added.
			if (lastIndexOperator != null && positionParameter > 1 && lastIndexOperator != paramFieldValue.getIndexOperator()) {
				commandJpaReturn.append(")");
			}

			if (positionParameter > 1) {
				commandJpaReturn.append(" ").append(paramFieldValue.getOperator());
			}

			if (lastIndexOperator != null && positionParameter > 1 && !lastIndexOperator.equals(paramFieldValue.getIndexOperator())) {
				commandJpaReturn.append(" (");
			}

			lastIndexOperator = paramFieldValue.getIndexOperator();

			paramFieldValue.setNameParameterJpaql((positionParameter++));

			// An attribute that is null or equal to the entity alias gets no prefix; any other
			// becomes alias.attribute.
			String prefixo = paramFieldValue.getAttribute() == null ? ""
					: paramFieldValue.getAttribute().equals(JpaUtils.aliasEntity(clazzEntity)) ? ""
							: JpaUtils.aliasEntity(clazzEntity) + ".";

			// No space is added directly after an opening or closing parenthesis.
			if (commandJpaReturn.length() > 0 && !commandJpaReturn.toString().endsWith("(") && !commandJpaReturn.toString().endsWith(")")) {
				commandJpaReturn.append(" ");
			}

			// Parentheses opened by the builder before this condition.
			commandJpaReturn.append(paramFieldValue.getStartOperatorLogic());

			// EQUAL and DIFFERENT with a null value become null tests that bind nothing, though a
			// parameter number is still used up.
			if (ConditionSearchType.EQUAL.equals(paramFieldValue.getConditionSearch()) && paramFieldValue.getValue() == null) {
				commandJpaReturn.append(prefixo + paramFieldValue.getAttribute() + " IS NULL");
			} else if (ConditionSearchType.DIFFERENT.equals(paramFieldValue.getConditionSearch()) && paramFieldValue.getValue() == null) {
				commandJpaReturn.append(prefixo + paramFieldValue.getAttribute() + " IS NOT NULL");
			} else if (ConditionSearchType.EXISTS.equals(paramFieldValue.getConditionSearch())
					|| ConditionSearchType.NOT_EXISTS.equals(paramFieldValue.getConditionSearch())) {
				// The condition's JPQL template is filled with the attribute through
				// String.format.
				commandJpaReturn
						.append(String.format(paramFieldValue.getConditionSearch().getJpql(), paramFieldValue.getAttribute()));
			} else if (ConditionSearchType.JPAQL.equals(paramFieldValue.getConditionSearch())) {
				// JPAQL conditions insert their clause text as given.
				commandJpaReturn.append(paramFieldValue.getClause());
			} else if (paramFieldValue.getValue() != null && Collection.class.isAssignableFrom(paramFieldValue.getValue().getClass())) {

				// Collection values use IN, or NOT IN when the condition is DIFFERENT.
				String condicaoStr = paramFieldValue.getConditionSearch().equals(ConditionSearchType.DIFFERENT) ? "NOT IN" : "IN";

				commandJpaReturn.append(
						prefixo + paramFieldValue.getAttribute() + " " + condicaoStr + " (:" + paramFieldValue.getNameParameterJpaql() + ")");

			} else {

				// CONTAINS and NOT_CONTAINS always lower the attribute, while the parameter is
				// lowered only when the condition is not case-sensitive.
				if (paramFieldValue.getConditionSearch().equals(ConditionSearchType.CONTAINS)
						|| paramFieldValue.getConditionSearch().equals(ConditionSearchType.NOT_CONTAINS)) {
					commandJpaReturn.append("LOWER(" + prefixo + paramFieldValue.getAttribute() + ")");
				} else {
					if (!paramFieldValue.isCaseSensitive()) {
						commandJpaReturn.append("LOWER(" + prefixo + paramFieldValue.getAttribute() + ")");
					} else {
						commandJpaReturn.append(prefixo + paramFieldValue.getAttribute());
					}
				}

				if (paramFieldValue.isCaseSensitive()) {
					commandJpaReturn.append(
							" " + paramFieldValue.getConditionSearch().getJpql().concat(" :").concat(paramFieldValue.getNameParameterJpaql()));
				} else {
					commandJpaReturn.append(" " + paramFieldValue.getConditionSearch().getJpql().concat(" LOWER(:")
							.concat(paramFieldValue.getNameParameterJpaql().concat(")")));
				}

			}

			// Parentheses closed by the builder after this condition.
			commandJpaReturn.append(paramFieldValue.getEndOperatorLogic());

		}

		// An empty condition list yields an empty string without the WHERE keyword.
		if (commandJpaReturn.length() > 0) {
			commandJpaReturn.append(")");
			commandJpaReturn.insert(0, "WHERE ");
		}

		return commandJpaReturn.toString();
	}

}
