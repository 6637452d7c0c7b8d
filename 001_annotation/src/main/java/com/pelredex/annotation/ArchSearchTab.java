package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Aba de campos de pesquisa da tela de lista do ARCH.
 * 
 *
 */
@Repeatable(ArchSearchTabs.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchSearchTab {

	/**
	 * Chave do bundle do título da aba.
	 */
	String name() default "label.principal";

	int order() default 0;

	ArchSearchField[] searchFields() default {};

	ArchSearchFieldCheckbox[] searchFieldCheckboxes() default {};

	ArchSearchFieldCombobox[] searchFieldComboboxes() default {};

	ArchSearchFieldComboboxCommandJpa[] searchFieldComboboxCommandJpas() default {};

}
