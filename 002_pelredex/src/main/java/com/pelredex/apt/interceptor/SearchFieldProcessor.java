/*
 * Checks each ArchSearchField found on elements during a round by passing it, with its element and
 * the processing environment, to ProcessorUtils.validaSearchField. No source is written.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = {
		"com.pelredex.annotation.ArchSearchField"
})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchSearchField.class)
				.stream()
				.forEach(element -> {
					// Every instance returned is validated against the same element, in array
					// order.
					ArchSearchField[] anotacoes = element.getAnnotationsByType(ArchSearchField.class);
					for (ArchSearchField anotacao : anotacoes) {
						ProcessorUtils.validaSearchField(processingEnv, element, anotacao);
					}
				});
		// False leaves ArchSearchField unclaimed, so other processors declaring it still receive
		// it.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

}
