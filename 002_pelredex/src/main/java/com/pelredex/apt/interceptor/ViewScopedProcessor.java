/*
 * Passes every element carrying the JSF ViewScoped annotation to
 * ProcessorUtils.validCdiNoSerializable and leaves the annotation unclaimed.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.faces.view.ViewScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = {
		"javax.faces.view.ViewScoped"
})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ViewScopedProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		// Unlike the database-naming processors, no ArchConfiguration filter applies here, so
		// every ViewScoped element is checked.
		roundEnv.getElementsAnnotatedWith(ViewScoped.class)
			.forEach(element->{
				ProcessorUtils.validCdiNoSerializable(processingEnv, element);
			});
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Overrides the RELEASE_8 value above, reporting the newest version the compiler supports.
		return SourceVersion.latestSupported();
	}

}
