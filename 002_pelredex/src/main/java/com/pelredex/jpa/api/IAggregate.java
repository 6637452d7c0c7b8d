/*
 * Builds JPQL aggregate select expressions (COUNT, SUM, AVG, MIN, MAX) over one entity attribute,
 * each returned as a lambda whose getCommand yields fixed text. Both overload sets funnel into the
 * private of, which prefixes the field with the entity alias from JpaUtils.aliasEntity. The
 * class-and-name overloads take the entity and field as given. The metamodel overloads take the
 * class from the attribute's declaring type and the field from its name.
 */
package com.pelredex.jpa.api;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.jpa.util.JpaUtils;

import javax.persistence.metamodel.SingularAttribute;

/**
 * Expressão de agregação da cláusula SELECT. Ex.: IAggregate.sum(Cliente_.valor) gera
 * "SUM(cliente.valor)".
 *
 * @param <E> tipo da entidade
 */
@FunctionalInterface
public interface IAggregate<E extends IBaseEntity> {

	/**
	 * JPQL select expression.
	 */
	String getCommand();

	static <E extends IBaseEntity> IAggregate<E> count(final Class<E> clazzEntity, final String field) {
		return of("COUNT", clazzEntity, field);
	}

	static <E extends IBaseEntity> IAggregate<E> sum(final Class<E> clazzEntity, final String field) {
		return of("SUM", clazzEntity, field);
	}

	static <E extends IBaseEntity> IAggregate<E> avg(final Class<E> clazzEntity, final String field) {
		return of("AVG", clazzEntity, field);
	}

	static <E extends IBaseEntity> IAggregate<E> min(final Class<E> clazzEntity, final String field) {
		return of("MIN", clazzEntity, field);
	}

	static <E extends IBaseEntity> IAggregate<E> max(final Class<E> clazzEntity, final String field) {
		return of("MAX", clazzEntity, field);
	}

	static <E extends IBaseEntity> IAggregate<E> count(final SingularAttribute<E, ?> attribute) {
		// getDeclaringType().getJavaType() gives the class that declares the attribute, and the
		// alias is taken from that class.
		return of("COUNT", attribute.getDeclaringType().getJavaType(), attribute.getName());
	}

	static <E extends IBaseEntity> IAggregate<E> sum(final SingularAttribute<E, ?> attribute) {
		return of("SUM", attribute.getDeclaringType().getJavaType(), attribute.getName());
	}

	static <E extends IBaseEntity> IAggregate<E> avg(final SingularAttribute<E, ?> attribute) {
		return of("AVG", attribute.getDeclaringType().getJavaType(), attribute.getName());
	}

	static <E extends IBaseEntity> IAggregate<E> min(final SingularAttribute<E, ?> attribute) {
		return of("MIN", attribute.getDeclaringType().getJavaType(), attribute.getName());
	}

	static <E extends IBaseEntity> IAggregate<E> max(final SingularAttribute<E, ?> attribute) {
		return of("MAX", attribute.getDeclaringType().getJavaType(), attribute.getName());
	}

	private static <E extends IBaseEntity> IAggregate<E> of(final String function, final Class<?> clazzEntity, final String field) {
		// The text is built once here and captured, so every getCommand call returns the same
		// string; if aliasEntity gives "cliente", sum with field "valor" yields
		// "SUM(cliente.valor)".
		final String command = function + "(" + JpaUtils.aliasEntity(clazzEntity) + "." + field + ")";
		return () -> command;
	}

}
