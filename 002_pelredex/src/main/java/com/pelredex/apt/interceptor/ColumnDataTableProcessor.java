/*
 * Annotation processor that visits every element carrying ArchColumnDataTable in a round and
 * passes each annotation instance on it, with the element and processingEnv, to
 * ProcessorUtils.validaColumnDataTable.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes({"com.pelredex.annotation.ArchColumnDataTable"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ColumnDataTableProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchColumnDataTable.class).stream().forEach(element -> {
			// getAnnotationsByType returns an array and, when the type is repeatable, also yields
			// the instances held inside its container annotation.
			ArchColumnDataTable[] col = element.getAnnotationsByType(ArchColumnDataTable.class);
			for (ArchColumnDataTable ann : col) {
				// The element is passed with each instance, so an element carrying several
				// instances reaches the call once per instance.
				ProcessorUtils.validaColumnDataTable(processingEnv, element, ann);
			}
		});
		// Returning false leaves the annotation to other processors.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Reports the compiler's newest version instead of the RELEASE_8 declared above.
		return SourceVersion.latestSupported();
	}

}
