/*
 * Read-only field contract that CommunicationEntity's copying constructor reads, so any
 * implementation, such as Message, can become an entity.
 */
package com.pelredex.communication;

import java.io.Serializable;

public interface ICommunication extends Serializable {
  public Long getId();

  public Integer getType();

  public Long getCode();

  public String getTitle();

  public String getBody();

  public String getLink();

  public Long getFrom();

  public Long getTo();

}
