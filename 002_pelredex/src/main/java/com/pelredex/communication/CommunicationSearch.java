/*
 * Binds the generic Search type to CommunicationEntity and adds no members.
 */
package com.pelredex.communication;

import com.pelredex.crud.search.Search;

public class CommunicationSearch extends Search<CommunicationEntity> {

}
