/*
 * This is a CDI qualifier for parameters. Its value carries the dynamic id that an event or
 * observer is matched on.
 */
package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * 
 * Evento criado para controlar menus dinamicos em ACONFIRMSELECTION
 * 
 *
 */
@Target({ ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface ArchEventDynamicAfter {

	String value();
}
