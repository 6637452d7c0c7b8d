/*
 * Sets the Hibernate query-cache hint on typed queries, either always or only when the entity
 * class carries an enabled @Cacheable annotation.
 */
package com.pelredex.jpa.util;

import com.pelredex.crud.entity.IBaseEntity;

import javax.persistence.Cacheable;
import javax.persistence.TypedQuery;

public final class CachedUtils {

	private CachedUtils() {
		// blank Constructor
		}

	/**
	 * @param clazz
	 * @param query
	 * @return
	 */
	public static <T> TypedQuery<T> createQueryCache(Class<? extends IBaseEntity> clazz, TypedQuery<T> query) {
		// A class without @Cacheable, or with @Cacheable(false), gets its query back unchanged,
		// with no hint.
		if (!cached(clazz)) {
			return query;
			}
		return query.setHint("org.hibernate.cacheable", true);
		}

	/**
	 * @param query
	 * @return
	 */
	public static <T> TypedQuery<T> forceCache(TypedQuery<T> query) {
		return query.setHint("org.hibernate.cacheable", true);
		}

	/**
	 * @param clazz
	 * @return
	 */
	public static boolean cached(Class<?> clazz) {
		final Cacheable cacheable = clazz.getAnnotation(Cacheable.class);
        return cacheable != null && cacheable.value();
		}

}
