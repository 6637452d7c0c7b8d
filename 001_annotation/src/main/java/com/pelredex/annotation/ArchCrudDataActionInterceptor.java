package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.interceptor.InterceptorBinding;

/**
 * 
 * 
 * Interceptador para ações de metodos que afetaram os dados do data,
 * controlando o resetar data da tabela em caso de sucesso da chamada do metodo.
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE, ElementType.METHOD })
@Inherited
@InterceptorBinding
public @interface ArchCrudDataActionInterceptor {

}
