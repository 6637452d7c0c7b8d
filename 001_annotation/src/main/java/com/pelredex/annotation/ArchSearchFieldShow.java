package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Na classe da tela, lista os campos de pesquisa visíveis; os demais são removidos.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface ArchSearchFieldShow {

	/**
	 * Atributos ou ids dos campos de pesquisa que ficam visíveis.
	 */
	String[] attributeOrId();

}
