/*
 * Registers a CDI observer for CommunicationEntity events that carry the ArchEventLoadCrud
 * qualifier.
 */
package com.pelredex.communication;

import com.pelredex.annotation.ArchEventLoadCrud;

import javax.enterprise.event.Observes;

public class CommunicationObserver {

  private void loadCrud(@Observes @ArchEventLoadCrud CommunicationEntity comunication) {
  }
}
