package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 
 * Annotation para configurar apresentação dos dados de uma tabela do ARCH
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
@Inherited
public @interface ArchColumnDataTableShow {

	/**
	 * @param Atributos a ser apresentar dados do campo
	 * @return
	 */
	String[] attributeOrId();

}
