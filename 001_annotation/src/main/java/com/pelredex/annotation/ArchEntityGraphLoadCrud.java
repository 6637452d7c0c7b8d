package com.pelredex.annotation;

import com.pelredex.type.EntityGraphType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 
 * Annotation para configurar o estrategia do loadFull do ENTITYGRAPH na classe ENTIDADE
 * geral on demand, resolve problema de sobrecarga
 * 
 * 
 *
 */

@Target(value = { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ArchEntityGraphLoadCrud {

	/**
	 * Recebe nome do graph
	 * 
	 * @return
	 */
	String name();

	/**
	 * Recebe tipo do graph
	 * 
	 * @return
	 */
	EntityGraphType type();

}
