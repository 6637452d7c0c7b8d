package com.pelredex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 
 * Anotation para definir acoes de apresentar dados dinamico em acoes de
 * MANAGED BEAN no construtor ARCH
 * 
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
@Inherited
public @interface ArchDynamicShowDataActions {

	// Container for repeated ArchDynamicShowDataAction; both are @Inherited, so subclasses see the
	// whole list.
	ArchDynamicShowDataAction[] value();

}
