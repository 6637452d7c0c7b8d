/*
 * JPA static metamodel for CommunicationEntity. The provider fills these static attributes at
 * startup, so criteria queries can refer to entity fields with types checked at compile time. Each
 * name and type must match an attribute of the entity.
 */
package com.pelredex.communication;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(value = CommunicationEntity.class)
public abstract class CommunicationEntity_ {

  public static volatile SingularAttribute<CommunicationEntity, Long> id;
  public static volatile SingularAttribute<CommunicationEntity, Integer> type;
  public static volatile SingularAttribute<CommunicationEntity, Long> code;
  public static volatile SingularAttribute<CommunicationEntity, String> title;
  public static volatile SingularAttribute<CommunicationEntity, String> body;
  public static volatile SingularAttribute<CommunicationEntity, String> link;
  public static volatile SingularAttribute<CommunicationEntity, Long> from;
  public static volatile SingularAttribute<CommunicationEntity, Long> to;

}
