/*
 * Fluent builder for Message. newInstance creates one empty Message, and each method writes one
 * field and returns the same builder. build returns that same Message, so setter calls made after
 * build still change a message already handed out.
 */
package com.pelredex.communication;

public final class MessageBuilder {
  private Message message;

  private MessageBuilder() {
    message = new Message();
  }

  public static MessageBuilder newInstance() {
    return new MessageBuilder();
  }

  public MessageBuilder id(Long id) {
    message.setId(id);
    return this;
  }

  public MessageBuilder code(Long code) {
    message.setCode(code);
    return this;
  }

  public MessageBuilder type(Integer type) {
    message.setType(type);
    return this;
  }

  public MessageBuilder title(String title) {
    message.setTitle(title);
    return this;
  }

  public MessageBuilder body(String body) {
    message.setBody(body);
    return this;
  }

  public MessageBuilder link(String link) {
    message.setLink(link);
    return this;
  }

  public MessageBuilder from(Long from) {
    message.setFrom(from);
    return this;
  }

  public MessageBuilder to(Long to) {
    message.setTo(to);
    return this;
  }

  /**
   * Calling build repeatedly returns the same instance each time, not a new Message.
   */
  public Message build() {
    return message;
  }

}
