/*
 * Describes the master table by name, table name and fields, and fills the required master element
 * of each logic annotation.
 */
package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
public @interface JArchMaster {

    String name();

    String tableName();

    JArchField[] fields();
}
