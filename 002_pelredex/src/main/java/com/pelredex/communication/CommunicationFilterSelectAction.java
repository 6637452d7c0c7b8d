/*
 * Binds the generic filter-select action to CommunicationEntity and adds no behavior of its own.
 */
package com.pelredex.communication;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.BaseFilterSelectAction;

@ArchViewScoped
public class CommunicationFilterSelectAction
    extends BaseFilterSelectAction<CommunicationEntity> {

}
