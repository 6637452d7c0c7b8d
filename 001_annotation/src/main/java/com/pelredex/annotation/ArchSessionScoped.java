package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.inject.Stereotype;
import javax.inject.Named;
import javax.enterprise.context.SessionScoped;

/**
 * 
 * Estereótipo CDI do ARCH: escopo de sessão com nome EL (não é preciso {@link Named}).
 * 
 *
 */
@SessionScoped
@Named
@Stereotype
@Target(value = { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface ArchSessionScoped {

}
