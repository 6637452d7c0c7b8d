package com.pelredex.comunication;

/**
 * Fluent builder: each setter returns this so calls chain, and any field never set stays null.
 */
public class CommunicationAlertBean implements ICommunication {


    private Long id;
    private Long code;
    private Integer type;
    private String titleStylized;
    private String title;
    private String body;
    private String link;
    private AlertType alertType;
    private Long from;
    private Long to;

    public static CommunicationAlertBean newInstance() {
        return new CommunicationAlertBean();
    }

    /**
     * Private, so instances come only from newInstance().
     */
    private CommunicationAlertBean() {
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

    public String getTitleStylized() {
        return titleStylized;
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

    public AlertType getAlertType() {
        return alertType;
    }

    public CommunicationAlertBean id(Long id) {
        this.id = id;
        return this;
    }

    public CommunicationAlertBean code(Long code) {
        this.code = code;
        return this;
    }

    public CommunicationAlertBean type(Integer type) {
        this.type = type;
        return this;
    }

    /**
     * Independent of title; setting one leaves the other unchanged.
     */
    public CommunicationAlertBean titleStylized(String titleMessageStylized) {
        this.titleStylized = titleMessageStylized;
        return this;
    }

    public CommunicationAlertBean title(String titleMessage) {
        this.title = titleMessage;
        return this;
    }

    public CommunicationAlertBean body(String bodyMessage) {
        this.body = bodyMessage;
        return this;
    }

    public CommunicationAlertBean link(String link) {
        this.link = link;
        return this;
    }

    /**
     * success(), warning() and danger() overwrite the same field, so the last call wins; alertType
     * stays null if none is called.
     */
    public CommunicationAlertBean success() {
        this.alertType = AlertType.SUCCESS;
        return this;
    }

    public CommunicationAlertBean warning() {
        this.alertType = AlertType.WARNING;
        return this;
    }

    public CommunicationAlertBean danger() {
        this.alertType = AlertType.DANGER;
        return this;
    }

    /**
     * Setters accept null and do no validation.
     */
    public CommunicationAlertBean from(Long from) {
        this.from = from;
        return this;
    }

    public CommunicationAlertBean to(Long to) {
        this.to = to;
        return this;
    }
}
