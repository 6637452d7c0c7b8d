/*
 * Adds the Hibernate query-cache hint to typed queries, either unconditionally or only when the
 * entity class has a JPA @Cacheable annotation whose value is true, and returns the query.
 */
package com.pelredex.jpa;

import com.pelredex.crud.entity.IBaseEntity;

import javax.persistence.Cacheable;
import javax.persistence.TypedQuery;

public final class CachedUtils {

	private CachedUtils() {
	}

	public static <T> TypedQuery<T> createQueryCache(Class<? extends IBaseEntity> clazz, TypedQuery<T> query) {

		if (!cached(clazz)) {
			return query;
		}

		return query.setHint("org.hibernate.cacheable", true);
	}

	public static <T> TypedQuery<T> forceCache(TypedQuery<T> query) {
		return query.setHint("org.hibernate.cacheable", true);
	}

	public static boolean cached(Class<?> clazz) {
		Cacheable cacheable = clazz.getAnnotation(Cacheable.class);
		return cacheable != null && cacheable.value();
	}

}
