package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * 
 * Evento previsto ao termino do metodo salvar{@link ACrudBean#saveCrud()} quando é inserir ou alterar uma entidade.
 * 
 * <br/>
 * Observação: para fazer uso deste evento tem que ser inserido este annotation em evento assincrono.
 * 
 *
 */
@Qualifier
@Target(value = { ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface ArchEventAfterSaveInsertChange {

}
