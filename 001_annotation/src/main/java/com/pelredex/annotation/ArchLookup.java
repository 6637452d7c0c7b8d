package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Atributos de código e descrição da entidade usados na pesquisa (lookup).
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
@Inherited
public @interface ArchLookup {

	String codeAttribute();

	String descriptionAttribute();

	/**
	 * Se true, o processador não valida os atributos.
	 */
	boolean ignoreProcessor() default false;

}
