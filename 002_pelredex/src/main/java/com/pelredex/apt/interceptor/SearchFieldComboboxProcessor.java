/*
 * Validates every ArchSearchFieldCombobox found on elements in each compilation round. Each
 * instance is handed to ProcessorUtils.validaSearchFieldCombobox together with the element
 * carrying it and the processing environment. Nothing is generated here.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = {
		"com.pelredex.annotation.ArchSearchFieldCombobox"
})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldComboboxProcessor extends AbstractProcessor{

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchSearchFieldCombobox.class)
			.stream()
			.forEach(element -> {
				// getAnnotationsByType yields an array, so each instance present on the element is
				// validated separately and in array order.
				ArchSearchFieldCombobox[] anotacoes = element.getAnnotationsByType(ArchSearchFieldCombobox.class);
				for (ArchSearchFieldCombobox anotacao : anotacoes) {
					ProcessorUtils.validaSearchFieldCombobox(processingEnv, element, anotacao);
				}
			});
		// Returning false leaves the annotation unclaimed, so other processors declaring it still
		// receive it.
		return false;
	}
	
	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

}
