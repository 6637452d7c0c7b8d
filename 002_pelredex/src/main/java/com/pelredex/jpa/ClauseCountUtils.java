/*
 * Builds a JPQL SELECT COUNT(DISTINCT alias) clause from a given alias or from the alias that
 * JpaUtils.aliasEntity derives for an entity class.
 */
package com.pelredex.jpa;

import com.pelredex.crud.entity.IBaseEntity;

public class ClauseCountUtils {

	public static String generateClauseSelectCount(Class<? extends IBaseEntity> clazzEntity) {
		return generateClauseSelectCount(JpaUtils.aliasEntity(clazzEntity));
	}

	public static String generateClauseSelectCount(String alias) {
		return "SELECT COUNT(DISTINCT " + alias + ")";
	}

}
