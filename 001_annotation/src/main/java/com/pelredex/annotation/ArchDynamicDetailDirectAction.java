package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * 
 * 
 * Anotation para definir acoes direta dinamica em campo de objeto no construtor
 * ARCH
 * 
 * 
 *
 */
@Repeatable(ArchDynamicDetailDirectAction.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface ArchDynamicDetailDirectAction {

	/**
	 * 
	 * Ordem em que devem aparecer os botoes
	 * 
	 * 
	 * @return
	 */
	int order() default 0;

	/**
	 * 
	 * Identificador do botao
	 * 
	 * @return
	 */
	String id();

	/**
	 * 
	 * Titulo do botao
	 * 
	 * @deprecated utilizar {@link #labelButtom()}
	 * 
	 * @return
	 */
	@Deprecated
	String title() default "";

	// Menu label, empty by default like the other labels.
	String labelMenu() default "";

	/**
	 * 
	 * Titulo do botao
	 * 
	 * 
	 * @return
	 */
	String labelButtom() default "";

	/**
	 * 
	 * Nome do metodo a ser regitrado e invocado pela acao
	 * 
	 * @return
	 */
	String methodName();

	/**
	 * EL para ser avaliada, retornno booleano que determinar se o item será
	 * renderizado
	 * 
	 * @return
	 */
	String elRendered() default "#{(() -> true)()}";

	/**
	 * EL para ser avaliada, retornno booleano que determinar se o item sera
	 * desabilitado
	 * 
	 * @return
	 */
	String elDisabled() default "#{(() -> false)()}";

	/**
	 * 
	 * Avaliado logo apos o destroy do objeto no manageBean atual, caso retornerne
	 * true podera criar a acao direta
	 * 
	 * @return
	 */
	Class<? extends Predicate> evaluateRendered() default Predicate.class;

	/**
	 * 
	 * Avaliado logo apos o destroy do objeto no manageBean atual, caso retornerne
	 * true podera habilitar o botao
	 * 
	 * @return
	 */
	Class<? extends Predicate> evaluateDisabled() default Predicate.class;

	/**
	 * 
	 * 
	 * Icone do botao
	 * 
	 * @return
	 */
	String icon() default "fa fa-sign-out";

	// Container for the @Repeatable, letting several direct actions sit on one field. It must keep
	// RUNTIME retention and a target compatible with ArchDynamicDetailDirectAction.
	@Retention(RetentionPolicy.RUNTIME)
	@Target(value = { ElementType.FIELD })
	public @interface List {
		// Kept in the order the annotations are written; display order is set by order() on each
		// item.
		ArchDynamicDetailDirectAction[] value();
	}

}
