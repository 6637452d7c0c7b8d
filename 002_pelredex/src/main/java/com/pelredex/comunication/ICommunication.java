/*
 * Declares a serializable, getter-only view of a communication record, including its identifiers,
 * text fields and link.
 */
package com.pelredex.comunication;

import java.io.Serializable;

public interface ICommunication extends Serializable {
    Long getId();
    Integer getType();
    Long getCode();
    String getTitle();
    String getBody();
    String getLink();
    Long getFrom();
    Long getTo();
}
