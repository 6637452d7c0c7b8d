package com.pelredex.annotation;

import com.pelredex.type.FieldType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 
 * Annotation para configurar a apresentação de uma coluna de uma tabela do ARCH
 * 
 * 
 */

@Repeatable(ArchColumnDataTable.List.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD, ElementType.TYPE, ElementType.PACKAGE })
@Inherited
public @interface ArchColumnDataTable {

	// void.class means no entity was given, because an annotation member cannot default to null.
	Class<?> clazzEntity() default void.class;

	/**
	 * @param Representa o atributo em maska (ex: "obj.attr")
	 * @return
	 */
	String attribute() default "";

	/**
	 * @param Titulo o campo
	 * @return
	 */
	String title();

	/**
	 * @param Largura da coluna padrão em pixels
	 * @return
	 */
	int width() default 0;

	/**
	 * @param Tipo padrão da coluna
	 * @return
	 */
	FieldType type() default FieldType.DESCRICAO;

	/**
	 * @param Posição padrão do campo
	 * @return
	 */
	int position() default 0;

	/**
	 * @param Se ordena por padrao
	 * @return
	 */
	boolean order() default false;

	// Container for the @Repeatable; the compiler requires its retention and targets to stay
	// compatible with ArchColumnDataTable's.
	@Retention(RetentionPolicy.RUNTIME)
	@Target(value = { ElementType.FIELD, ElementType.PACKAGE, ElementType.TYPE })
	@Inherited
	@interface List {
		// Holds the repeated annotations in the order they are written.
		ArchColumnDataTable[] value();
	}

}
