/*
 * Validates the ArchSearchField entries wrapped in an ArchSearchFields container on each element
 * of a round. Each entry goes to ProcessorUtils.validaSearchField together with the element that
 * holds the container.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFields;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = {
		"com.pelredex.annotation.ArchSearchFields"
})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldsProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchSearchFields.class)
				.stream()
				.forEach(element -> {
					// An ArchSearchField placed directly on the element is not read here;
					// SearchFieldProcessor checks those.
					ArchSearchFields anotacoes = element.getAnnotation(ArchSearchFields.class);
					for (ArchSearchField anotacao : anotacoes.value()) {
						ProcessorUtils.validaSearchField(processingEnv, element, anotacao);
					}
				});
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Overrides the RELEASE_8 value declared on the class, reporting the newest version the
		// running compiler supports instead.
		return SourceVersion.latestSupported();
	}

}
