/*
 * Validates the ArchColumnDataTable entries held in an ArchColumnDataTables container: each
 * element carrying the container is read once, and each entry of its value array goes to
 * Utils.validColumnDataTable together with the element.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchColumnDataTables;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchColumnDataTables")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ColumnDataTablesProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchColumnDataTables.class).stream().forEach(element -> {
			// Not null here, since the element was returned for this very annotation type; an
			// empty value array leads to no validation calls.
			final ArchColumnDataTables columnDataTables = element.getAnnotation(ArchColumnDataTables.class);
			for (final ArchColumnDataTable columnDataTable : columnDataTables.value()) {
				Utils.validColumnDataTable(processingEnv, element, columnDataTable);
			}
		});
		// Unclaimed, so other processors still see the container annotation.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Reports the compiler's latest version instead of the RELEASE_8 annotation value.
		return SourceVersion.latestSupported();
	}

}
