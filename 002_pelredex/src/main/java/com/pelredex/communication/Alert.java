/*
 * Carries the data of one alert: ids, code, type, a plain and a styled title, body, link, severity
 * and from/to values. Fields are filled either by chained methods that return this or by the
 * JavaBean setters, and both styles write the same fields, so the last call wins. Nothing is
 * validated, so unset fields stay null.
 */
package com.pelredex.communication;

public class Alert implements ICommunication {


    private Long id;
    private Long code;
    private Integer type;
    private String titleStylized;
    private String title;
    private String body;
    private String link;
    /**
     * Stays null until success, warning, danger or setAlertType is called.
     */
    private AlertType alertType;
    private Long from;
    private Long to;

    /**
     * Same as the public constructor, but lets a chain start as
     * Alert.newInstance().title(...).success().
     */
    public static Alert newInstance() {
        return new Alert();
    }

    /**
     * Public: AlertBuilder creates instances and fills them through the setters.
     */
    public Alert() {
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

    /**
     * Fluent counterpart of setId: returning this lets calls chain, e.g.
     * newInstance().id(1L).code(2L).
     */
    public Alert id(Long id) {
        this.id = id;
        return this;
    }

    public Alert code(Long code) {
        this.code = code;
        return this;
    }

    public Alert type(Integer type) {
        this.type = type;
        return this;
    }

    /**
     * Stored unchanged next to title, since the two titles are independent fields.
     */
    public Alert titleStylized(String titleMessageStylized) {
        this.titleStylized = titleMessageStylized;
        return this;
    }

    public Alert title(String titleMessage) {
        this.title = titleMessage;
        return this;
    }

    public Alert body(String bodyMessage) {
        this.body = bodyMessage;
        return this;
    }

    public Alert link(String link) {
        this.link = link;
        return this;
    }

    /**
     * Severity has no fluent argument form, and success, warning and danger each overwrite
     * alertType. Only the last one called in a chain takes effect, and setAlertType is the setter
     * route.
     */
    public Alert success() {
        this.alertType = AlertType.SUCCESS;
        return this;
    }

    public Alert warning() {
        this.alertType = AlertType.WARNING;
        return this;
    }

    public Alert danger() {
        this.alertType = AlertType.DANGER;
        return this;
    }

    public Alert from(Long from) {
        this.from = from;
        return this;
    }

    /**
     * Replaces any earlier to value, and from and to are kept as separate Long values.
     */
    public Alert to(Long to) {
        this.to = to;
        return this;
    }

    /**
     * JavaBean setters, as the builders call them.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTitleStylized(String titleStylized) {
        this.titleStylized = titleStylized;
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

    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    public void setFrom(Long from) {
        this.from = from;
    }

    public void setTo(Long to) {
        this.to = to;
    }
}
