/*
 * Binds the generic DataDetail support to CommunicationEntity and adds no members.
 */
package com.pelredex.communication;

import com.pelredex.crud.action.DataDetail;

public class CommunicationDataDetail extends DataDetail<CommunicationEntity> {
}
