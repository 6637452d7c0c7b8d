/*
 * Builds a JPQL FROM clause that names the entity and its alias. It can add a LEFT JOIN or LEFT
 * JOIN FETCH for each field the class itself declares with @ArchJoinFetch. Every fragment ends
 * with a space, so further clauses can follow directly.
 */
package com.pelredex.jpa;

import com.pelredex.annotation.ArchJoinFetch;
import com.pelredex.crud.entity.IBaseEntity;

import java.lang.reflect.Field;

public final class ClauseFromUtils {

	public static final String FROM = "FROM";

	private ClauseFromUtils() {
	}

	public static String generateClauseFrom(Class<? extends IBaseEntity> clazz) {
		return FROM + " " + JpaUtils.nameEntity(clazz) + " " + JpaUtils.aliasEntity(clazz) + " ";
	}

	public static String generateClauseFrom(Class<? extends IBaseEntity> clazz, boolean fetch) {
		String from = FROM + " " + JpaUtils.nameEntity(clazz) + " " + JpaUtils.aliasEntity(clazz) + " ";
		from += generateLeftJoin(clazz, fetch);
		return from;
	}

	private static String generateLeftJoin(Class<?> clazzEvaluate, boolean fetch) {

		StringBuilder leftJoin = new StringBuilder();

		// Only fields declared directly on the class are scanned, so inherited fields never
		// produce joins.
		for (Field field : clazzEvaluate.getDeclaredFields()) {

			if (needJoin(field)) {

				String atributo = field.getName();

				// Each join reuses the field name as its alias; e.g. alias person, field address
				// and fetch true give "LEFT JOIN FETCH person.address address ".
				leftJoin
						.append("LEFT JOIN " + (fetch ? "FETCH " : " ") + JpaUtils.aliasEntity(clazzEvaluate) + "." + atributo + " " + atributo
								+ " ");
			}
		}

		return leftJoin.toString();
	}

	private static boolean needJoin(Field field) {
		return field.isAnnotationPresent(ArchJoinFetch.class);
	}

}
