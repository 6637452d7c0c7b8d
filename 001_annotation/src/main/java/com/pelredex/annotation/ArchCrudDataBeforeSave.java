package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 
 * Annotation para configurar o método invocado antes de salvar com crud a
 * entidade corrente
 * 
 * <br/>
 * Observação: tem que ser colocar em método público com somente um parametro do
 * tipo {@link Acao}
 * 
 *
 */

@Target(value = { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ArchCrudDataBeforeSave {

}
