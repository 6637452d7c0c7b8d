/*
 * Mutable holder of a communication's id, type, code, title, body, link and from and to ids,
 * filled either through chained calls that return this or through void JavaBean setters that write
 * the same fields. Both paths overwrite whatever was set before, so the last write wins whichever
 * style made it. Nothing is validated, and any field never set reads as null.
 */
package com.pelredex.communication;

/**
 * Same chained-setter pattern as Alert, without alertType or titleStylized.
 */
public class Message implements ICommunication {
    /**
     * Wrapper types rather than primitives, so an unset value stays null instead of becoming zero.
     */
    private Long id;
    private Integer type;
    private Long code;
    private String title;
    private String body;
    private String link;
    private Long from;
    private Long to;

    /**
     * Public: MessageBuilder creates instances and fills them through the setters.
     */
    public Message() {
    }

    /**
     * Same result as the public constructor, but lets a chain start in one expression, e.g.
     * Message.newInstance().title(t).body(b).
     */
    public static Message newInstance() {
        return new Message();
    }

    public Long getId() {
        return id;
    }

    public Long getCode() {
        return code;
    }

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLink() {
        return link;
    }

    public Long getFrom() {
        return from;
    }

    public Long getTo() {
        return to;
    }

    /**
     * Each setter returns this for chaining; values, including null, are stored as given.
     */
    public Message id(Long id) {
        this.id = id;
        return this;
    }

    public Message code(Long code) {
        this.code = code;
        return this;
    }

    public Message type(Integer type) {
        this.type = type;
        return this;
    }

    public Message title(String title) {
        this.title = title;
        return this;
    }

    public Message body(String body) {
        this.body = body;
        return this;
    }

    public Message link(String link) {
        this.link = link;
        return this;
    }

    public Message from(Long from) {
        this.from = from;
        return this;
    }

    public Message to(Long to) {
        this.to = to;
        return this;
    }

    /**
     * JavaBean setters, as the builders call them.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Writes the same field as type(Integer); the only difference is that this one returns void.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

    public void setTo(Long to) {
        this.to = to;
    }
}
