/*
 * Static factory that cannot be instantiated; it starts a ClientJpaql query typed to
 * CommunicationEntity so callers need not pass the class.
 */
package com.pelredex.communication;

import com.pelredex.jpa.api.ClientJpaql;
import com.pelredex.jpa.api.ClientJpaqlBuilder;

public final class CommunicationJpaqlBuilder {

  private CommunicationJpaqlBuilder() {
  }

  public static ClientJpaql<CommunicationEntity> newInstance() {
    return ClientJpaqlBuilder.newInstance(CommunicationEntity.class);
  }

}
