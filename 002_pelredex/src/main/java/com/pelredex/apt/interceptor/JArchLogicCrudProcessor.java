/*
 * Annotation processor that, for each element annotated with JArchLogicCrud in a round, builds a
 * new GenerateFromAnnotation from that element and calls generate on it; no state is kept between
 * elements or rounds.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.JArchLogicCrud;
import com.pelredex.apt.generate.annotation.GenerateFromAnnotation;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes({"com.pelredex.annotation.JArchLogicCrud"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class JArchLogicCrudProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(JArchLogicCrud.class).stream().forEach(element -> {
			// The generator receives only the element, not processingEnv or the annotation
			// instance itself.
			new GenerateFromAnnotation(element).generate();
		});
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Reports the compiler's newest version rather than the RELEASE_8 declared above.
		return SourceVersion.latestSupported();
	}

}
