/*
 * Describes one detail table by name, table name and field list; it is kept only in source and may
 * only annotate packages.
 */
package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
public @interface JArchDetail {

    String name();

    String tableName();

    JArchField[] fields();
}
