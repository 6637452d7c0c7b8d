package com.pelredex.annotation;

import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Campo de pesquisa da tela de lista do ARCH. No campo da entidade ou, com
 * {@link #clazzEntity()} e {@link #attribute()}, na classe ou no pacote.
 * 
 *
 */
@Repeatable(ArchSearchFields.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchSearchField {

	// void.class means no entity was given, because an annotation member cannot default to null.
	Class<?> clazzEntity() default void.class;

	/**
	 * Atributo da entidade (ex: "obj.attr"); vazio usa o nome do campo anotado.
	 */
	String attribute() default "";

	/**
	 * Identificador do campo; vazio gera um a partir do atributo.
	 */
	String id() default "";

	/**
	 * Chave do bundle; vazio usa "label." + atributo.
	 */
	String label() default "";

	FieldType type() default FieldType.DESCRICAO;

	/**
	 * Condição da pesquisa; EQUAL em DESCRICAO/NOME vira CONTAINS.
	 */
	ConditionSearchType condition() default ConditionSearchType.EQUAL;

	/**
	 * Tipo do valor quando não há campo na entidade.
	 */
	Class<?> enumeration() default void.class;

	boolean hide() default false;

	boolean visibleCondition() default true;

	int row() default 1;

	int column() default 1;

	int span() default 4;

	/**
	 * Cláusula JPQL usada no lugar do atributo.
	 */
	String whereJpa() default "";

	/**
	 * Chave do bundle da dica; vazio sem dica.
	 */
	String toolTip() default "";

}
