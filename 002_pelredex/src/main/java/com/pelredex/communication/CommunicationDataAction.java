/*
 * Detail-page action for a single communication; its list page is the bemVindo page, and delete
 * removes the held entity through the facade.
 */
package com.pelredex.communication;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.CrudDataAction;

@ArchViewScoped
public class CommunicationDataAction
    extends CrudDataAction<CommunicationEntity, CommunicationFacade> {

  @Override
  public String getPageList() {
    return "../login/bemVindo.jsf";
  }

  public void delete() {
    getFacade().delete(getEntity());
  }

}
