/*
 * Annotation processor for the ArchColumnDataTable.List container: for each element carrying it,
 * every ArchColumnDataTable in its value array goes to ProcessorUtils.validaColumnDataTable, the
 * same call used for single annotations.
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

@SupportedAnnotationTypes({"com.pelredex.annotation.ArchColumnDataTable.List"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ColumnDataTablesProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchColumnDataTable.List.class).stream().forEach(element -> {
			// Non-null here because the element came from getElementsAnnotatedWith for this same
			// type; an empty value array simply makes the loop do nothing.
			ArchColumnDataTable.List vet = element.getAnnotation(ArchColumnDataTable.List.class);
			for (ArchColumnDataTable ann : vet.value()) {
				ProcessorUtils.validaColumnDataTable(processingEnv, element, ann);
			}
		});
		// The container stays unclaimed, so other processors can still act on it.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Reports the compiler's newest version rather than the RELEASE_8 declared above.
		return SourceVersion.latestSupported();
	}

}
