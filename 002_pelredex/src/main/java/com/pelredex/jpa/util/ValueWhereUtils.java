package com.pelredex.jpa.util;

import com.pelredex.jpa.param.MapParamValue;
import com.pelredex.jpa.param.ParamFieldValue;
import com.pelredex.jpa.param.ParamFieldValues;
import com.pelredex.type.ConditionSearchType;

import java.util.Collection;
import java.util.Map;

import javax.persistence.Query;

/**
 * Classe responsavel por atribuir os valores dos parametros da clausula WHERE.
 */
public final class ValueWhereUtils {

	private ValueWhereUtils() {
	}

	/**
	 * Must receive the same paramFieldValues that ClauseWhereUtils.generateClauseWhere has named.
	 * Whole-clause entries (JPAQL, EXISTS, NOT_EXISTS) bind their own parameters; the others bind
	 * their value under the generated name (collections as they are, for IN), CONTAINS and
	 * NOT_CONTAINS as "%value%" in lower case.
	 */
	public static void addValueParam(Query query, ParamFieldValues paramFieldValues) {
		for (ParamFieldValue paramFieldValue : paramFieldValues) {
			if (ConditionSearchType.JPAQL.equals(paramFieldValue.getConditionSearch())
					|| ConditionSearchType.EXISTS.equals(paramFieldValue.getConditionSearch())
					|| ConditionSearchType.NOT_EXISTS.equals(paramFieldValue.getConditionSearch())) {
				paramFieldValue.getParamValue().forEach(query::setParameter);
			} else if (paramFieldValue.isHasParam()) {
				Object value = paramFieldValue.getValue();
				if (value != null && !(value instanceof Collection) && (ConditionSearchType.CONTAINS.equals(paramFieldValue.getConditionSearch())
						|| ConditionSearchType.NOT_CONTAINS.equals(paramFieldValue.getConditionSearch()))) {
					value = "%" + value.toString().toLowerCase() + "%";
				}
				query.setParameter(paramFieldValue.getNameParameterJpaql(), value);
			}
		}
	}

	public static void addValueParam(Query query, MapParamValue mapParamValue) {
		if (mapParamValue == null) {
			return;
		}
		for (Map.Entry<String, Object> entry : mapParamValue.entrySet()) {
			query.setParameter(entry.getKey(), entry.getValue());
		}
	}

}
