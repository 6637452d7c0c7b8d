package com.pelredex.comunication;

/**
 * Same chained-setter pattern as CommunicationAlertBean, without alertType or titleStylized.
 */
public class CommunicationMessageBean implements ICommunication {
    private Long id;
    private Integer type;
    private Long code;
    private String title;
    private String body;
    private String link;
    private Long from;
    private Long to;

    /**
     * Private, so instances come only from newInstance().
     */
    private CommunicationMessageBean() {
    }

    public static CommunicationMessageBean newInstance() {
        return new CommunicationMessageBean();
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
    public CommunicationMessageBean id(Long id) {
        this.id = id;
        return this;
    }

    public CommunicationMessageBean code(Long code) {
        this.code = code;
        return this;
    }

    public CommunicationMessageBean type(Integer type) {
        this.type = type;
        return this;
    }

    public CommunicationMessageBean title(String title) {
        this.title = title;
        return this;
    }

    public CommunicationMessageBean body(String body) {
        this.body = body;
        return this;
    }

    public CommunicationMessageBean link(String link) {
        this.link = link;
        return this;
    }

    public CommunicationMessageBean from(Long from) {
        this.from = from;
        return this;
    }

    public CommunicationMessageBean to(Long to) {
        this.to = to;
        return this;
    }
}
