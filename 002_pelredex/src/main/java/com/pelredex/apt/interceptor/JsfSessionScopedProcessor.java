/*
 * Checks every element carrying CDI @SessionScoped by passing each one to
 * ProcessorUtils.validCdiNoSerializable, along with the processing environment that helper needs
 * to inspect the element and report through its messager.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.SessionScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("javax.enterprise.context.SessionScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class JsfSessionScopedProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        roundEnv.getElementsAnnotatedWith(SessionScoped.class).forEach(
                e -> ProcessorUtils.validCdiNoSerializable(processingEnv, e));
        // Returning false leaves @SessionScoped unclaimed, so other processors registered for it
        // still see it in this round.
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }
}
