/*
 * Annotation processor for the CDI ApplicationScoped annotation from javax.enterprise.context: in
 * every round each annotated element goes, with processingEnv, to
 * ProcessorUtils.validCdiNoSerializable.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.ApplicationScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes({"javax.enterprise.context.ApplicationScoped"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class JsfApplicationScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ApplicationScoped.class)
				.forEach(e -> ProcessorUtils.validCdiNoSerializable(processingEnv, e));
		// Returning false leaves ApplicationScoped unclaimed for other processors.
		return false;
	}
	
	@Override
    public SourceVersion getSupportedSourceVersion() {
        // Overriding this bypasses the RELEASE_8 value declared above and reports the running
        // compiler's newest version instead.
        return SourceVersion.latestSupported();
    }

}
