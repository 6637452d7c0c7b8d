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
 * Interceptador para ações de metodos que afetaram os dados da lista, usar para
 * ação de botoes que comprometam os dados da lista como inclusão, exclusão e
 * edutação.
 * 
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
@Inherited
@InterceptorBinding
public @interface ArchCrudListActionInterceptor {

}
