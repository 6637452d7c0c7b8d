/*
 * Container that the compiler builds when ArchSearchFieldComboboxCommandJpa repeats on one
 * element. Its targets and runtime retention must cover those of the repeated annotation.
 */
package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Agrupa várias {@link ArchSearchFieldComboboxCommandJpa} no mesmo elemento.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchSearchFieldComboboxCommandJpas {

	// Holds the repeated annotations in the order they appear in source.
	ArchSearchFieldComboboxCommandJpa[] value();

}
