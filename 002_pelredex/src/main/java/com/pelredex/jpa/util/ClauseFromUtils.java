/*
 * Builds the FROM part of JPQL strings as 'FROM <entity name> <alias>', with names and aliases
 * from JpaUtils. Some variants follow it with JOIN FETCH clauses built from JoinFetch descriptors.
 * Another derives joins by reflection from fields marked ArchJoinFetch. Callers append the WHERE
 * and ORDER BY parts after the returned text.
 */
package com.pelredex.jpa.util;

import com.pelredex.annotation.ArchJoinFetch;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.jpa.api.JoinFetch;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.JoinColumn;

/**
 * Classe responsavel por gerar a clausula FROM do SQL.
 */
public final class ClauseFromUtils {

    /** Palavra-chave FROM. */
    public static final String FROM = "FROM";

    private ClauseFromUtils() {
    }

    public static String generateClauseFrom(final Class<? extends IBaseEntity> clazz,
    	final JoinFetch...joinFetches) {
		// The varargs are copied into a list so both join-fetch overloads share one builder; with
		// no descriptors the result is the bare FROM clause plus a trailing space.
		return generateClauseFrom(clazz, Arrays.stream(joinFetches).collect(Collectors.toList()));
		}
    
    public static String generateClauseFrom(final Class<? extends IBaseEntity> clazz,
            final List<JoinFetch> joinFetches) {
        // Each descriptor becomes '[LEFT ]JOIN FETCH <from>.<field> <alias>', joined by single
        // spaces, where from defaults to the root alias and the alias defaults to the field name;
        // e.g. a left fetch of 'itens' on root alias 'p' gives 'LEFT JOIN FETCH p.itens itens'.
        return FROM + " " + JpaUtils.nameEntity(clazz) + " " + JpaUtils.aliasEntity(clazz) + " "
                + joinFetches.stream()
                    .map(joinFetch -> (joinFetch.isLeft() ? "LEFT " : "") + "JOIN FETCH "
                            + joinFetch.getFromAlias().orElse(JpaUtils.aliasEntity(clazz))
                            + "." + joinFetch.getField() + " "
                            + joinFetch.getNewAlias().orElse(joinFetch.getField()))
                    .collect(Collectors.joining(" "));
    }

    /**
     * Gera a clausula FROM.
     *
     * @param clazz
     * @return
     */
    public static String generateClauseFrom(final Class<? extends IBaseEntity> clazz) {
        return FROM + " " + JpaUtils.nameEntity(clazz) + " " + JpaUtils.aliasEntity(clazz) + " ";
    }

    /**
     * Gera a clausula FROM com JOINs para os campos anotados com ArchJoinFetch.
     *
     * @param clazz
     * @param fetch
     * @return
     */
    public static String generateClauseFrom(final Class<? extends IBaseEntity> clazz, final boolean fetch) {
        String from = FROM + " " + JpaUtils.nameEntity(clazz) + " " + JpaUtils.aliasEntity(clazz) + " ";
        from += generateLeftJoin(clazz, fetch);
        return from;
    }

    /**
     * @param clazzEvaluate
     * @param fetch
     * @return
     */
    private static String generateLeftJoin(final Class<?> clazzEvaluate, final boolean fetch) {
        final StringBuilder leftJoin = new StringBuilder();
        // Only fields declared directly on this class are scanned, not inherited ones, and each
        // annotated field adds one join whose alias is the attribute name itself.
        for (final Field field : clazzEvaluate.getDeclaredFields()) {
            if (needJoin(field)) {
                final String atributo = field.getName();
                final JoinColumn joinColumn = field.getAnnotation(JoinColumn.class);
                // The join is LEFT unless the field is a single reference whose JoinColumn is
                // declared non-nullable, so collection and optional relations do not remove root
                // rows without a match.
                final boolean left = (Collection.class.isAssignableFrom(field.getType())
                        || joinColumn == null || joinColumn.nullable());
                leftJoin.append(
                        (left ? "LEFT " : "") + "JOIN " + (fetch ? "FETCH " : " ")
                        + JpaUtils.aliasEntity(clazzEvaluate) + "." + atributo
                        + " " + atributo + " ");
                }
            }
        return leftJoin.toString();
        }

    /**
     * @param field
     * @return
     */
    private static boolean needJoin(final Field field) {
    	return field.isAnnotationPresent(ArchJoinFetch.class);
        }

}
