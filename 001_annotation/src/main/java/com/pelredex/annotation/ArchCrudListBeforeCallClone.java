package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 
 * Annotation para configurar qual metódo requirido antes de entra o crud do
 * metodo de clonar.
 * 
 *
 */

@Target(value = { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ArchCrudListBeforeCallClone {
}
