/*
 * Hands out the session's alert and message collections, resolved through CDI `Instance` lookups
 * on each getter call. When no single producer matches, it returns an empty list instead of
 * failing.
 */
package com.pelredex.comunication;

import com.pelredex.annotation.ArchSessionScoped;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

import javax.enterprise.inject.Instance;
import javax.inject.Inject;

@ArchSessionScoped
public class CommunicationAction implements Serializable {

    @Inject
    private Instance<Collection<CommunicationAlertBean>> instanceAlert;
    @Inject
    private Instance<Collection<CommunicationMessageBean>> instanceMessage;

    public Collection<CommunicationAlertBean> getAlerts() {
        // Both checks must pass before `get()`, since CDI throws when zero or several beans
        // qualify. `getMessages` uses the same guard.
        if (instanceAlert.isUnsatisfied() || instanceAlert.isAmbiguous()) {
            return Collections.emptyList();
        }
        return instanceAlert.get();
    }

    public Collection<CommunicationMessageBean> getMessages() {
        if (instanceMessage.isUnsatisfied() || instanceMessage.isAmbiguous()) {
            return Collections.emptyList();
        }
        return instanceMessage.get();
    }

}
