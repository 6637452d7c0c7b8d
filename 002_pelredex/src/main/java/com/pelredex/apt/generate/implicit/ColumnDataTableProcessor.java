/*
 * Validates each ArchColumnDataTable found on an annotated element by passing the element and that
 * annotation instance to Utils.validColumnDataTable; any diagnostics come from that call.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchColumnDataTable;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchColumnDataTable")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ColumnDataTableProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchColumnDataTable.class).stream().forEach(element -> {
			// getAnnotationsByType returns an array rather than one instance, so the loop
			// validates every occurrence it yields for the element, one call each.
			final ArchColumnDataTable columnDataTables[] = element.getAnnotationsByType(ArchColumnDataTable.class);
			for (final ArchColumnDataTable columnDataTable : columnDataTables) {
				Utils.validColumnDataTable(processingEnv, element, columnDataTable);
			}
		});
		// False keeps the annotation unclaimed for other processors.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// This reported version takes precedence over the RELEASE_8 annotation.
		return SourceVersion.latestSupported();
	}

}
