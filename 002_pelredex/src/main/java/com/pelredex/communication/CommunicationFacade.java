/*
 * CRUD facade for communications; its extra insert turns any ICommunication into a new entity and
 * stores it.
 */
package com.pelredex.communication;

import com.pelredex.crud.facade.CrudFacade;

public class CommunicationFacade
    extends CrudFacade<CommunicationEntity, ICommunicationManager> {

  public CommunicationEntity insert(ICommunication communication) {
    return this.insert(new CommunicationEntity(communication));
  }

}
