/*
 * Checks each ArchSearchFieldCombobox found on an element. Each round it gathers the annotated
 * elements and reads every instance of the annotation on each one. Each instance is passed, with
 * the processing environment and the element, to Utils.validSearchFieldCombobox.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchSearchFieldCombobox;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = "com.pelredex.annotation.ArchSearchFieldCombobox")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldComboboxProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		 Set<? extends Element> set = roundEnv.getElementsAnnotatedWith(ArchSearchFieldCombobox.class);
		 
		 set.stream()
		 	.forEach( element -> {
		 
				// getAnnotationsByType returns an array, so one or several instances on the
				// element go through the same loop.
				ArchSearchFieldCombobox[] anotacoes = element.getAnnotationsByType(ArchSearchFieldCombobox.class);
				
				for (ArchSearchFieldCombobox anotacao : anotacoes) {
					Utils.validSearchFieldCombobox(processingEnv, element, anotacao);
				}
	    });
		
		// False leaves the annotation unclaimed for any other processor that supports it.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}
	
	
}
