/*
 * Configures, on a package declaration, a sub-package name, one master table and a set of boolean
 * switches that default to true except created, secret and exclusionLogic. Because it is
 * repeatable, one package can carry several of these annotations.
 */
package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PACKAGE})
@Repeatable(JArchLogicCrud.List.class)
public @interface JArchLogicCrud {

    boolean created() default false;

    String nameSubPackage();

    boolean secret() default false;

    boolean exclusionLogic() default false;

    boolean entity() default true;

    boolean facade() default true;

    boolean manager() default true;

    boolean observer() default true;

    boolean packageInfo() default true;

    boolean action() default true;

    boolean xhtml() default true;

    boolean updateBundle() default true;

    boolean allowInsert() default true;

    boolean allowClone() default true;

    boolean allowChange() default true;

    boolean allowDelete() default true;

    boolean systemTest() default true;

    // Required, because it has no default.
    JArchMaster master();

    // The compiler uses this container when the annotation repeats on one package; its retention
    // and target must stay compatible with the outer annotation, or the @Repeatable declaration
    // fails to compile.
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PACKAGE})
    @interface List {

        JArchLogicCrud[] value();
    }
}
