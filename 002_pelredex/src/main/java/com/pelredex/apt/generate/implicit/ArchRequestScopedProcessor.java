/*
 * Checks each element annotated with ArchRequestScoped at compile time by passing it, with the
 * processing environment, to Utils.validCdiNoSerializable; nothing is generated.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchRequestScoped;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchRequestScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ArchRequestScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchRequestScoped.class).forEach(element -> Utils.validCdiNoSerializable(processingEnv, element));
		// False keeps the annotation unclaimed, so other processors can still receive it.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Replaces the RELEASE_8 value from the annotation with whatever version the running
		// compiler supports last.
		return SourceVersion.latestSupported();
	}

}
