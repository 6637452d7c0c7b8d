package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Campo de pesquisa do tipo checkbox da tela de lista do ARCH.
 * 
 *
 */
@Repeatable(ArchSearchFieldCheckboxes.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchSearchFieldCheckbox {

	// void.class means no entity was given, because an annotation member cannot default to null.
	Class<?> clazzEntity() default void.class;

	String attribute() default "";

	String id() default "";

	/**
	 * Chave do bundle.
	 */
	String label();

	boolean hide() default false;

	String whereJpa() default "";

	int row() default 1;

	int column() default 1;

	int span() default 4;

}
