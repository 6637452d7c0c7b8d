package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Valida que a combinação dos atributos não se repete entre as entidades.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface ArchValidExclusives {

	String[] attributes();

	/**
	 * Chave do bundle da mensagem de erro.
	 */
	String message() default "message.validacaoExclusivos";

	/**
	 * Se true, o processador não valida os atributos.
	 */
	boolean ignoreProcessor() default false;

}
