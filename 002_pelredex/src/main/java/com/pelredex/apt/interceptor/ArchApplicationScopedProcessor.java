/*
 * Annotation processor that, in every compilation round, hands each element annotated with
 * ArchApplicationScoped to ProcessorUtils.validCdiNoSerializable, along with the processor's
 * shared processingEnv.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchApplicationScoped;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes({"com.pelredex.annotation.ArchApplicationScoped"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ArchApplicationScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchApplicationScoped.class)
				.forEach(e -> ProcessorUtils.validCdiNoSerializable(processingEnv, e));
		// Returning false leaves ArchApplicationScoped unclaimed, so any other processor
		// registered for it still receives it.
		return false;
	}
	
	@Override
    public SourceVersion getSupportedSourceVersion() {
        // Overriding this bypasses the RELEASE_8 value declared above and reports the running
        // compiler's newest version instead.
        return SourceVersion.latestSupported();
    }

}
