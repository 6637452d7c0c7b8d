package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Cláusula JPQL fixa da pesquisa da lista, identificada por {@link #id()}; os
 * parâmetros são informados pela tela (Search.addParamArchWhereJpa) e a
 * cláusula pode ser ativada e desativada (Search.activeArchWhereJpa).
 * 
 *
 */
@Repeatable(ArchWhereJpas.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE, ElementType.PACKAGE })
public @interface ArchWhereJpa {

	String id();

	/**
	 * Cláusula JPQL (ex: "obj.situacao = :situacao").
	 */
	String whereJpa();

	/**
	 * Se a cláusula entra na pesquisa sem ser ativada pela tela.
	 */
	boolean active() default true;

}
