package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 
 * Annotation para configurar o metodo invocado após salvar com crud a entidade
 * corrente
 * 
 * <br/>
 * Observação: tem que ser colocar em metodo público sem parametros
 * 
 *
 */

@Target(value = { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ArchCrudDataAfterSave {

}
