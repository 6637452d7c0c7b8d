/*
 * Fluent builder for Alert. newInstance creates one empty Alert, and each method sets one field on
 * it and returns the same builder, so calls can be chained in any order. build returns that same
 * Alert rather than a copy, so any setter called after build still changes an alert already handed
 * out. success, warning and danger set the alert's AlertType.
 */
package com.pelredex.communication;

public final class AlertBuilder {
  private Alert alert;

  public static AlertBuilder newInstance() {
    return new AlertBuilder();
  }

  private AlertBuilder() {
    alert = new Alert();
  }

  public AlertBuilder id(Long id) {
    alert.setId(id);
    return this;
  }

  public AlertBuilder code(Long code) {
    alert.setCode(code);
    return this;
  }

  public AlertBuilder type(Integer type) {
    alert.setType(type);
    return this;
  }

  public AlertBuilder titleStylized(String titleStylized) {
    alert.setTitleStylized(titleStylized);
    return this;
  }

  public AlertBuilder title(String title) {
    alert.setTitle(title);
    return this;
  }

  public AlertBuilder body(String body) {
    alert.setBody(body);
    return this;
  }

  public AlertBuilder link(String link) {
    alert.setLink(link);
    return this;
  }

  /**
   * success, warning and danger all write the same AlertType field, so when a chain calls more
   * than one, the last call wins.
   */
  public AlertBuilder success() {
    alert.setAlertType(AlertType.SUCCESS);
    return this;
  }

  public AlertBuilder warning() {
    alert.setAlertType(AlertType.WARNING);
    return this;
  }

  public AlertBuilder danger() {
    alert.setAlertType(AlertType.DANGER);
    return this;
  }

  public AlertBuilder from(Long from) {
    alert.setFrom(from);
    return this;
  }

  public AlertBuilder to(Long to) {
    alert.setTo(to);
    return this;
  }

  public Alert build() {
    return alert;
  }
}
