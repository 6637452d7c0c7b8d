/*
 * Hands out the current Alerts and Messages lists by resolving them through CDI Instance lookups.
 * When no bean matches, or more than one does, each getter returns a fresh empty list instead of
 * throwing.
 */
package com.pelredex.communication;

import com.pelredex.annotation.ArchSessionScoped;

import java.io.Serializable;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;

@ArchSessionScoped
public class CommunicationAction implements Serializable {

  @Inject
  private Instance<Alerts> instanceAlert;

  @Inject
  private Instance<Messages> instanceMessage;

  public Alerts getAlerts() {
    if (!instanceAlert.isUnsatisfied() && !instanceAlert.isAmbiguous()) {
      return instanceAlert.get();
    }

    return new Alerts();
  }

  public Messages getMessages() {
    if (!instanceMessage.isUnsatisfied() && !instanceMessage.isAmbiguous()) {
      return instanceMessage.get();
    }
    return new Messages();
  }

}
