/*
 * Severity levels an alert can carry, set through AlertBuilder's success, warning and danger
 * methods.
 */
package com.pelredex.communication;

public enum AlertType {
  SUCCESS, WARNING, DANGER
}
