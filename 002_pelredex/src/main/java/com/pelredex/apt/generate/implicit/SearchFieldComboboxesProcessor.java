/*
 * Applies the same check as for a single ArchSearchFieldCombobox, but reached through its
 * ArchSearchFieldComboboxes container. Each element carrying the container has every entry of
 * value() handed to Utils.validSearchFieldCombobox, so both forms end in one validation routine.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchFieldComboboxes;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = "com.pelredex.annotation.ArchSearchFieldComboboxes")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldComboboxesProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		 Set<? extends Element> set = roundEnv.getElementsAnnotatedWith(ArchSearchFieldComboboxes.class);
		 
		 set.stream()
		 	.forEach( element -> {
		 
				// Never null here, since the element was selected by this annotation type; an
				// empty value() simply skips the loop.
				ArchSearchFieldComboboxes anotacoes = element.getAnnotation(ArchSearchFieldComboboxes.class);
				
				for (ArchSearchFieldCombobox anotacao : anotacoes.value()) {
					Utils.validSearchFieldCombobox(processingEnv, element, anotacao);
				}
	    });
		
		// Not claiming the annotation keeps it visible to other processors.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Replaces the RELEASE_8 class annotation with the latest version the compiler supports.
		return SourceVersion.latestSupported();
	}
	
    
    

	
}
