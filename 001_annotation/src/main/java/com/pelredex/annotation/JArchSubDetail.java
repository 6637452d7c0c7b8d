/*
 * Describes a third-level table by name, table name and fields, and is nested inside the
 * subDetails of JArchDetailSubDetail.
 */
package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
public @interface JArchSubDetail {

    String name();

    String tableName();

    JArchField[] fields();
}
