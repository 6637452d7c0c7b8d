/*
 * Checks each element annotated with ArchSessionScoped at compile time by passing it, with the
 * processing environment, to Utils.validCdiNoSerializable; no files are written.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchSessionScoped;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchSessionScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ArchSessionScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchSessionScoped.class).forEach(element -> Utils.validCdiNoSerializable(processingEnv, element));
		// False leaves the annotation unclaimed, so other processors still see it.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Overrides the RELEASE_8 annotation value with the latest version the running compiler
		// supports.
		return SourceVersion.latestSupported();
	}

}
