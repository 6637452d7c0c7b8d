/*
 * Builds a JPQL ORDER BY clause from one or more attribute paths prefixed with the entity alias.
 * With no attributes it orders by the id expression, and it appends DESC only for descending
 * order. Each attribute must be a dot-separated Java identifier path before it is placed in the
 * query text.
 */
package com.pelredex.jpa;

import com.pelredex.type.OrderType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ClauseOrderByUtils {

  /**
   * Length of the ", " separator left after the last attribute, which is cut before returning.
   */
  private static final int TAMANHO_FINAL_CLAUSE_VIRGULA_ESPACO_BRANCO = 2;

  private ClauseOrderByUtils() {
  }

  public static String generateClauseOrderBy(Class<?> clazzEntity, String attributeOrder, OrderType order) {

    // Without an attribute or a direction, no ORDER BY text is produced at all.
    if (attributeOrder == null || order == null || attributeOrder.isEmpty()) {
      return "";
    }

    List<String> listAttributteOrders = new ArrayList<>();

    if (attributeOrder != null && !attributeOrder.isEmpty()) {
      listAttributteOrders.add(attributeOrder);
    }

    return generateClauseOrderBy(clazzEntity, listAttributteOrders, order);
  }

  public static String generateClauseOrderBy(Class<?> clazzEntity, Collection<String> attributesOrders, OrderType order) {

    StringBuilder orderBy = new StringBuilder("ORDER BY ");

    String aliasEntidade = JpaUtils.aliasEntity(clazzEntity);

    // An empty collection orders by JpaUtils.fieldId, which gives the embedded id path or the bare
    // alias.
    if (attributesOrders.isEmpty()) {
      orderBy.append(JpaUtils.fieldId(clazzEntity));
    } else {
      for (String atributo : attributesOrders) {

        // Empty entries are skipped rather than rejected.
        if (atributo.isEmpty()) {
          continue;
        }

        if (!isAttributePath(atributo)) {
          throw new IllegalArgumentException("Invalid order attribute: " + atributo);
        }

        orderBy.append(aliasEntidade + "." + atributo + ", ");
      }
    }

    // For ["name", "city.name"] with alias person, the builder holds "ORDER BY person.name,
    // person.city.name, " and the last two characters are removed.
    if (orderBy.toString().endsWith(", ")) {
      orderBy.delete(orderBy.length() - TAMANHO_FINAL_CLAUSE_VIRGULA_ESPACO_BRANCO, orderBy.length());
    }

    if (order == OrderType.DESC) {
      orderBy.append(" DESC");
    }

    return orderBy.toString();

  }

  private static boolean isAttributePath(String atributo) {
    // The split limit of -1 keeps trailing empty parts, so "name." and "a..b" both fail the check.
    for (String parte : atributo.split("\\.", -1)) {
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
