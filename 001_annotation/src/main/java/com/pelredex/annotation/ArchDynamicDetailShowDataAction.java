package com.pelredex.annotation;

import com.pelredex.type.StyleClassDataDetailType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.function.Predicate;

/**
 * 
 * 
 * Anotation para definir acoes de apresentar dados dinamico em campo de objeto
 * no construtor ARCH
 * 
 * 
 *
 */
@Repeatable(ArchDynamicDetailShowDataAction.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface ArchDynamicDetailShowDataAction {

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
	 * @return
	 */
	String labelButtom() default "";

	/**
	 * 
	 * Nome do metodo retorna boolean se os dados foram corretamente obtidos para
	 * serem mostrados
	 * 
	 * @return
	 */
	String methodName();

	/**
	 * EL para ser avaliada, retornno booleano que determinar se o item sera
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
	 * Indica que a acao a ser tomada ao final do metodo é mostrar dados do detail
	 * 
	 * @return
	 */
	StyleClassDataDetailType styleClass() default StyleClassDataDetailType.SUCCESS;

	/**
	 * 
	 * 
	 * Aplicado Apenas para {@link StyleClassDataDetailType#INSERT} e
	 * {@link StyleClassDataDetailType#CHANGE}
	 * 
	 * @return
	 */
	boolean showMessageSucess() default true;

	// Container for the @Repeatable, letting several show-data actions sit on one field. It must
	// keep RUNTIME retention and a target compatible with ArchDynamicDetailShowDataAction, or the
	// compiler rejects the repetition.
	@Retention(RetentionPolicy.RUNTIME)
	@Target(value = { ElementType.FIELD })
	public @interface List {
		// Kept in the order the annotations are written; display order is set by order() on each
		// item.
		ArchDynamicDetailShowDataAction[] value();
	}

}
