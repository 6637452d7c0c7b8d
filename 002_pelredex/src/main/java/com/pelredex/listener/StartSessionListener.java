/*
 * Listens to HTTP session creation and destruction, but both callbacks have empty bodies.
 */
package com.pelredex.listener;

import javax.servlet.annotation.WebListener;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * The annotation makes the container register this listener without a deployment descriptor entry.
 */
@WebListener
public class StartSessionListener implements HttpSessionListener {

    @Override
    public void sessionCreated(HttpSessionEvent sessionEvent) {
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent sessionEvent) {
    }

    
}
