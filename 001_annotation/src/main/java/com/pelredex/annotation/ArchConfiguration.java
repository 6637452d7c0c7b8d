package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 
 * Annotation de configuração do ARCH
 * 
 * 
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface ArchConfiguration {

	/**
	 * Recebe a instrução se irá usar o padrão de sincronização com os atributos do
	 * banco de dados
	 * 
	 * @return
	 */
	boolean ignorePatternsObjetcsDataBase() default false;

	// These switches default to true, so generation stays on unless a class sets false.
	boolean generateDataDetail() default true;

	boolean generateFilterSelection() default true;

	boolean generateSearch() default true;

}
