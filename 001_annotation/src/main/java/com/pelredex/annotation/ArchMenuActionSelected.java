package com.pelredex.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * 
 * Item de menu de ação sobre os registros selecionados da lista. Usado somente dentro de {@link ArchListActionConfiguration}.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {})
public @interface ArchMenuActionSelected {

	/**
	 * Chave do bundle do título do item.
	 */
	String title();

	/**
	 * Ícone do item.
	 */
	String icon() default "fa fa-check-square-o";

	/**
	 * Método da tela chamado pelo item.
	 */
	String methodAction();

	/**
	 * Predicado que determina se o item é renderizado; a interface
	 * {@link Predicate} significa nenhum.
	 */
	Class<? extends Predicate> evaluationRendered() default Predicate.class;

	/**
	 * Predicado que determina se o item é desabilitado; a interface
	 * {@link Predicate} significa nenhum.
	 */
	Class<? extends Predicate> evaluationDisabled() default Predicate.class;

}
