/*
 * Describes one column through its name, table column, description and type, which are required,
 * plus optional layout numbers and flags; the compiler discards it after compilation.
 */
package com.pelredex.annotation;

import com.pelredex.type.FieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
public @interface JArchField {

    String fieldName();

    String fieldTable();

    String description();

    FieldType type();

    // Width defaults to 0 and the row and column positions default to 1; nothing here checks
    // ranges, so zero or negative values still compile.
    int width() default 0;

    int rowSearch() default 1;

    int columnSearch() default 1;

    int spanSearch() default 0;

    int rowDataXhtml() default 1;

    int columnDataXhtml() default 1;

    boolean required() default false;

    boolean showDataTable() default false;

    boolean showSearch() default false;

    boolean addView() default true;

    boolean exclusive() default false;

    boolean codeLookup() default false;

    boolean descriptionLookup() default false;
}
