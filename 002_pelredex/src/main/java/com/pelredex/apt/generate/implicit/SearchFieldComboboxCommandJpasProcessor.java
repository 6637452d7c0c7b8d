/*
 * Validates every nested entry of an ArchSearchFieldComboboxCommandJpas container on each
 * annotated element during annotation processing. Each round, the elements carrying the container
 * are collected and the container is read from each. Every ArchSearchFieldComboboxCommandJpa it
 * holds is then passed in turn to Utils.validSearchFieldComboboxCommandJpa, together with the
 * processing environment and the element.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpas;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = "com.pelredex.annotation.ArchSearchFieldComboboxCommandJpas")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldComboboxCommandJpasProcessor  extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		 Set<? extends Element> set = roundEnv.getElementsAnnotatedWith(ArchSearchFieldComboboxCommandJpas.class);
		 
		 set.stream()
		 	.forEach( element -> {
		 
				// Never null here, because the element was returned by getElementsAnnotatedWith
				// for this same annotation type.
				ArchSearchFieldComboboxCommandJpas anotacoes = element.getAnnotation(ArchSearchFieldComboboxCommandJpas.class);
				
				for (ArchSearchFieldComboboxCommandJpa anotacao : anotacoes.value()) {
					Utils.validSearchFieldComboboxCommandJpa(processingEnv, element, anotacao);
				}
	    });
		
		// Returning false leaves the annotation unclaimed, so other processors registered for it
		// still see it.
		return false;
		
	}

	/**
	 * This override takes precedence over the RELEASE_8 class annotation, so the processor reports
	 * the newest version the running compiler supports.
	 */
	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}
	
}
