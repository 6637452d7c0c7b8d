/*
 * Describes one detail table with its fields and optional nested sub-detail tables; it is
 * source-only and limited to package declarations.
 */
package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
public @interface JArchDetailSubDetail {

    String name();

    String tableName();

    JArchField[] fields();

    // Defaults to an empty array, so a detail with no sub-details can leave this element out.
    JArchSubDetail[] subDetails() default {};
}
