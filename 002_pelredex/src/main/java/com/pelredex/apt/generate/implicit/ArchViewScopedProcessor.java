/*
 * Checks each element annotated with ArchViewScoped at compile time by handing it, with the
 * processing environment, to Utils.validCdiNoSerializable; no source is produced.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchViewScoped;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchViewScoped")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ArchViewScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchViewScoped.class).forEach(element -> Utils.validCdiNoSerializable(processingEnv, element));
		// Returning false means the annotation is not claimed and stays available to other
		// processors.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Supersedes the RELEASE_8 annotation with the compiler's latest supported version.
		return SourceVersion.latestSupported();
	}

}
