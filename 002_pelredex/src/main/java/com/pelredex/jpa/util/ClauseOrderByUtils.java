package com.pelredex.jpa.util;

import com.pelredex.type.OrderType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Classe responsavel por definir a clausula order by do SQL.
 */
public final class ClauseOrderByUtils {

    /**
     * Regra comum de tamanho da clausula final virgula + espaco em branco.
     */
    private static final int TAMANHO_FINAL_CLAUSE_VIRGULA_ESPACO_BRANCO = 2;

    private ClauseOrderByUtils() {
    }

    /**
     * Gera a clausula order by.
     *
     * @param clazzEntity
     * @param attributeOrder
     * @param order
     * @return
     */
    public static String generateClauseOrderBy(final Class<?> clazzEntity,
            final String attributeOrder, final OrderType order) {
        // Returns an empty string, not an ORDER BY clause, for a null or empty attribute or a null
        // order.
        if (attributeOrder != null && order != null && !attributeOrder.isEmpty()) {
            final List<String> listAttributteOrders = new ArrayList<>();
            if (attributeOrder != null && !attributeOrder.isEmpty()) {
                listAttributteOrders.add(attributeOrder);
                }
            return generateClauseOrderBy(clazzEntity, listAttributteOrders, order);
            }
        return "";
    }

    /**
     * Gera a clausula order by para os atributos
     *
     * @param clazzEntity
     * @param attributesOrders
     * @param order
     * @return
     */
    public static String generateClauseOrderBy(final Class<?> clazzEntity, final Collection<String> attributesOrders,
            final OrderType order) {
        final StringBuilder orderBy = new StringBuilder("ORDER BY ");
        final String aliasEntidade = JpaUtils.aliasEntity(clazzEntity);
        // An empty collection orders by the id attribute, which is written without the entity
        // alias.
        if (attributesOrders.isEmpty()) {
            orderBy.append(JpaUtils.attributeId(clazzEntity));
        } else {
            for (final String atributo : attributesOrders) {
              // Empty names are skipped.
              if (atributo.isEmpty()) {
                continue;
                }
              // Only dotted identifier paths such as "cliente.nome" reach the query text.
              if (!isAttributePath(atributo)) {
                throw new IllegalArgumentException("Invalid order attribute: " + atributo);
                }
                orderBy.append(aliasEntidade + "." + atributo + (order == OrderType.DESC ? " DESC" : "") + ", ");
            }
        }
        // Removes the ", " left after the last attribute: "ORDER BY a.x, a.y, " becomes "ORDER BY
        // a.x, a.y".
        if (orderBy.toString().endsWith(", ")) {
            orderBy.delete(orderBy.length() - TAMANHO_FINAL_CLAUSE_VIRGULA_ESPACO_BRANCO, orderBy.length());
            }
        // Each attribute above took its own DESC ("ORDER BY a.x DESC, a.y DESC"); the id alone takes
        // it here.
        if (order == OrderType.DESC && attributesOrders.isEmpty()) {
          orderBy.append(" DESC");
          }
        return orderBy.toString();
    }


    private static boolean isAttributePath(final String atributo) {
        // The limit -1 keeps trailing empty parts, so "a." and "a..b" fail the empty-part check.
        for (final String parte : atributo.split("\\.", -1)) {
            if (parte.isEmpty() || !Character.isJavaIdentifierStart(parte.charAt(0))) {
                return false;
            }
            for (int i = 1; i < parte.length(); i++) {
                if (!Character.isJavaIdentifierPart(parte.charAt(i)) || Character.isIdentifierIgnorable(parte.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

}
