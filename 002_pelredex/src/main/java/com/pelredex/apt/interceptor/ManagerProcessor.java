/*
 * Hands every element annotated with EJB @Stateless to ProcessorUtils.validManagerStateless. The
 * processing environment goes along so that helper can inspect the element and report through its
 * messager.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.ejb.Stateless;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("javax.ejb.Stateless")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ManagerProcessor extends AbstractProcessor {

    @Override
    public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
    	
        roundEnv.getElementsAnnotatedWith(Stateless.class).stream()
                .forEach(element -> 
                	ProcessorUtils.validManagerStateless(this.processingEnv, element));
        // Returning false keeps @Stateless unclaimed; returning true would hide it from any other
        // processor registered for that annotation.
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }
}
