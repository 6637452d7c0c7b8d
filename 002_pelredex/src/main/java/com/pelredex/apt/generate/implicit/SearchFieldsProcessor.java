/*
 * Unwraps an ArchSearchFields container and validates each ArchSearchField it holds through
 * Utils.validSearchField. This is the same routine the single-annotation processor uses, and it
 * receives the processing environment and the annotated element.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFields;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = "com.pelredex.annotation.ArchSearchFields")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldsProcessor extends AbstractProcessor {
    
	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		 
		 Set<? extends Element> set = roundEnv.getElementsAnnotatedWith(ArchSearchFields.class);
		 
		 set.stream()
		 	.forEach( element -> {
		 
				// Never null, because the element came from getElementsAnnotatedWith for this
				// type.
				ArchSearchFields anotacoes = element.getAnnotation(ArchSearchFields.class);
				
				for (ArchSearchField anotacao : anotacoes.value()) {
					Utils.validSearchField(processingEnv, element, anotacao);
				}
	    });
		
		// False keeps the annotation unclaimed for other processors.
		return false;
		 
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Takes precedence over the RELEASE_8 class annotation.
		return SourceVersion.latestSupported();
	}
}
