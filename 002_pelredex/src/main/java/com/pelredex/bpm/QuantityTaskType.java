/*
 * Pairs each of four levels with the CSS label class that getClassCss returns for display.
 */
package com.pelredex.bpm;

public enum QuantityTaskType {
    INFO("label-info"),
    SUCCESS("label-success"),
    WARNING("label-warning"),
    DANGER("label-danger");

    private QuantityTaskType(String classCss) {
        this.classCss = classCss;
    }

    private String classCss;

    public String getClassCss() {
        return classCss;
    }
}
