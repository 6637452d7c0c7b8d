package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Campo de pesquisa do tipo combobox cujos itens vêm de um comando JPA.
 * 
 *
 */
@Repeatable(ArchSearchFieldComboboxCommandJpas.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchSearchFieldComboboxCommandJpa {

	// void.class means no entity was given, because an annotation member cannot default to null.
	Class<?> clazzEntity() default void.class;

	/**
	 * Identificador do campo (chave do mapa de campos).
	 */
	String id();

	/**
	 * Chave do bundle.
	 */
	String label();

	String attributeItems();

	String attributeShow();

	String attributeCommandJpa();

	boolean hide() default false;

	int row() default 1;

	int column() default 1;

	int span() default 4;

}
