package com.pelredex.annotation;

import com.pelredex.type.StyleClassMasterType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * 
 * 
 * Anotation para definir acoes de apresentar dados dinamico em acoes de
 * MANAGED BEAN no construtor ARCH
 * 
 * 
 *
 */
@Target(value = { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(ArchDynamicShowDataActions.class)
@Inherited
public @interface ArchDynamicShowDataAction {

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
	 * @deprecated utilizar {{@link #labelMenu()}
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
	 * Titulo do botao
	 * 
	 * @return
	 */
	String labelButtom() default "";

	/**
	 * 
	 * 
	 * Se tem que ter confirmacao de saida dos dados
	 * 
	 * 
	 * @return
	 */
	boolean confirmation() default false;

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
	 * 
	 * Nome do metodo começando com IdAdmin e sem argumentos. deve ser no
	 * ManagedBean
	 * 
	 * @return
	 */
	String nameMethodDataAction();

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
	String icon() default "fa fa-sign-in";

	/**
	 * 
	 * 
	 * Aplicado Apenas para {@link StyleClassEnable#DEFAULT},
	 * {@link StyleClassEnable#SUCCESS},{@link StyleClassEnable#INFO} e
	 * {@link StyleClassEnable#WARNING}
	 * 
	 * @return
	 */
	StyleClassMasterType styleClass() default StyleClassMasterType.SUCCESS;
}
