package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Campo de pesquisa do tipo combobox da tela de lista do ARCH.
 * 
 *
 */
@Repeatable(ArchSearchFieldComboboxes.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchSearchFieldCombobox {

	// void.class means no entity was given, because an annotation member cannot default to null.
	Class<?> clazzEntity() default void.class;

	String attribute() default "";

	String id() default "";

	/**
	 * Chave do bundle.
	 */
	String label();

	/**
	 * Atributo de uma nova instância da entidade que devolve os itens.
	 */
	String attributeItems();

	/**
	 * Atributo do item apresentado no combobox.
	 */
	String attributeShow();

	/**
	 * Chave do bundle do primeiro item.
	 */
	String labelFirstItem() default "label.todos";

	boolean visibleFirstItem() default true;

	boolean visibleCondition() default false;

	boolean hide() default false;

	int row() default 1;

	int column() default 1;

	int span() default 4;

}
