/*
 * Manager contract for CommunicationEntity, used as the facade's manager type parameter.
 */
package com.pelredex.communication;

import com.pelredex.crud.manager.ICrudManager;

public interface ICommunicationManager extends ICrudManager<CommunicationEntity> {

}
