package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 
 * Annotation para configurar o estrategia de pesquisa de lista do ENTITYGRAPH na classe ENTIDADE
 * geral on demand, resolve problema de sobrecarga
 * 
 * 
 *
 */

@Target(value = { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ArchEntityGraphSearchList {

	/**
	 * Recebe nome do graph
	 * 
	 * @return
	 */
	String name();

}
