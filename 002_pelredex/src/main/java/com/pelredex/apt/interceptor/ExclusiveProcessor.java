/*
 * Annotation processor that raises a compile error on any element annotated with
 * ArchValidExclusive whose simple name is id, compared without regard to case.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchValidExclusive;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes({"com.pelredex.annotation.ArchValidExclusive"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ExclusiveProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchValidExclusive.class).stream().forEach(element -> {
			// Only the name is tested, case-insensitively: ID or Id match too, and the element's
			// kind is never checked.
			if ("id".equalsIgnoreCase(element.getSimpleName().toString())) {
				// An ERROR diagnostic makes the compilation fail and is attached to the element so
				// the compiler reports its position.
				processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
						"ARCH ERROR: @ArchValidExclusive não pode ser utilizado no atributo id", element);
			}
		});
		// Returning false leaves ArchValidExclusive available to other processors.
		return false;
	}
	
	@Override
    public SourceVersion getSupportedSourceVersion() {
        // Supersedes the RELEASE_8 annotation value with the compiler's newest version.
        return SourceVersion.latestSupported();
    }

}
