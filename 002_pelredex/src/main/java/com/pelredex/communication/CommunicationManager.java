/*
 * Manager for CommunicationEntity persistence that adds no members beyond CrudManager.
 */
package com.pelredex.communication;

import com.pelredex.crud.manager.CrudManager;

public class CommunicationManager extends CrudManager<CommunicationEntity>
    implements ICommunicationManager {
}
