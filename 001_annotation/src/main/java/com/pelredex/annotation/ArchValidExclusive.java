package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * Valida que o valor do campo não se repete entre as entidades.
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface ArchValidExclusive {

	/**
	 * Chave do bundle da mensagem de erro.
	 */
	String message() default "message.validacaoExclusivo";

	/**
	 * Chave do bundle do nome do campo na mensagem; vazio usa "label." + atributo.
	 */
	String label() default "";

	boolean caseSensitive() default true;

}
