package com.pelredex.jpa.util;

import com.pelredex.crud.entity.IBaseEntity;

/**
 * Classe responsavel por gerar as clausulas de counter para consulta a uma
 * base de dados via JPA/JPQL.
 */
public class ClauseCountUtils {

    /**
     * Gera a clausula de select do count.
     *
     * @param clazzEntity
     * @return
     */
    public static String generateClauseSelectCount(final Class<? extends IBaseEntity> clazzEntity) {
        return generateClauseSelectCount(JpaUtils.aliasEntity(clazzEntity));
    }

    /**
     * Gera a clausula de select do count.
     *
     * @param alias
     * @return
     */
    public static String generateClauseSelectCount(final String alias) {
        // DISTINCT stops an entity that appears on several joined rows from being counted more
        // than once. There is no trailing space, so callers must add one before FROM.
        return "SELECT COUNT(DISTINCT " + alias + ")";
    }

}
