/*
 * Checks each element annotated with ArchApplicationScoped at compile time by handing it, with the
 * processing environment, to Utils.validCdiNoSerializable; no source is generated.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchApplicationScoped;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchApplicationScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ArchApplicationScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchApplicationScoped.class).forEach(element -> Utils.validCdiNoSerializable(processingEnv, element));
		// Returning false leaves the annotation unclaimed, so other processors may still handle
		// it.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Overrides the RELEASE_8 annotation value, so the processor reports the newest version
		// the compiler supports.
		return SourceVersion.latestSupported();
	}

}
