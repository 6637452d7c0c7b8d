package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * 
 * 
 * Anotation para definir acoes direta dinamica em MANAGED BEAN no construtor
 * ARCH
 * 
 * 
 *
 */
@Target(value = { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ArchDynamicDirectAction {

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
	 * @deprecated utilizar {@link #labelMenu()}
	 * 
	 * @return
	 */
	@Deprecated
	String title() default "";

	/**
	 * 
	 * Titulo do botao
	 * 
	 * @return
	 */
	String labelMenu() default "";

	/**
	 * 
	 * Determina se tera que ter confirmacao, default torna menu, para definir
	 * direto use false
	 * 
	 * @return
	 */
	boolean confirmation() default true;

	/**
	 * 
	 * 
	 * Cabecalho da mensagem de confirmacao
	 * 
	 * 
	 * @return
	 */
	String headerConfirmation() default "message.headerConfirmation";

	/**
	 * 
	 * Mensagem de confirmacao
	 * 
	 * @return
	 */
	String messageConfirmation() default "message.messageConfirmation";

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

}
