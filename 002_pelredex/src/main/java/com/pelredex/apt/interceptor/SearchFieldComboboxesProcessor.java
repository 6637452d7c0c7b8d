/*
 * Validates the ArchSearchFieldCombobox entries wrapped in an ArchSearchFieldComboboxes container
 * on each element of a round. Each entry is passed to ProcessorUtils.validaSearchFieldCombobox
 * with the element that holds the container. The container itself gets no check of its own.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchFieldComboboxes;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = {
		"com.pelredex.annotation.ArchSearchFieldComboboxes"
})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldComboboxesProcessor extends AbstractProcessor{

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchSearchFieldComboboxes.class)
			.stream()
			.forEach(element -> {
				// The element came from getElementsAnnotatedWith for this same type, so
				// getAnnotation returns the container rather than null.
				ArchSearchFieldComboboxes anotacoes = element.getAnnotation(ArchSearchFieldComboboxes.class);
				// An empty value() array produces no validation call for that element.
				for (ArchSearchFieldCombobox anotacao : anotacoes.value()) {
					ProcessorUtils.validaSearchFieldCombobox(processingEnv, element, anotacao);
				}
			});
		// False keeps ArchSearchFieldComboboxes unclaimed for other processors.
		return false;
	}
	
	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

}
