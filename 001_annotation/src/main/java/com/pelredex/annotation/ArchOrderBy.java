package com.pelredex.annotation;

import com.pelredex.type.OrderType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Ordenação padrão da entidade na pesquisa da lista.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface ArchOrderBy {

	/**
	 * Atributos da ordenação, na ordem em que são aplicados.
	 */
	String[] attributes();

	OrderType order() default OrderType.ASC;

	/**
	 * Se true, o processador não valida os atributos.
	 */
	boolean ignoreProcessor() default false;

}
