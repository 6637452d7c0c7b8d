/*
 * Validates ArchSearchField annotations and offers fixed completion suggestions for their values.
 * In process, the annotated elements are collected each round, and every ArchSearchField instance
 * on each is sent to Utils.validSearchField with the processing environment and the element.
 * getCompletions stands apart from that path. Tools call it for suggestions while an annotation
 * member is being edited, and it answers with the same list whatever arguments arrive.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchSearchField;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Completion;
import javax.annotation.processing.Completions;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes(value = "com.pelredex.annotation.ArchSearchField")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class  SearchFieldProcessor extends AbstractProcessor {  

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		 Set<? extends Element> set = roundEnv.getElementsAnnotatedWith(ArchSearchField.class);
		 
		 
		 set.stream()
		 	.forEach( element -> {
		 
				// The array form lets one or several instances on an element share the same loop.
				ArchSearchField[] anotacoes = element.getAnnotationsByType(ArchSearchField.class);
				
				for (ArchSearchField anotacao : anotacoes) {
					Utils.validSearchField(processingEnv, element, anotacao);
				}
	    });
		
		// Returning false leaves the annotation for other processors.
		return false;
		 
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}
	
	@Override
	public Iterable<? extends Completion> getCompletions(Element element, AnnotationMirror annotation,
			ExecutableElement member, String userText) {
		
		// A new list is built on every call, and its four entries do not depend on the element,
		// annotation, member or the text typed so far.
		List<Completion> result = new ArrayList<>();

		result.add(Completions.of("AMARTA", "BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB"));
		result.add(Completions.of("ABRUNO", "DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD"));
		result.add(Completions.of("WPAULA", "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"));
		result.add(Completions.of("WRICARDO", "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"));
		 
		// Every completion request also raises a mandatory warning on the element being edited.
		processingEnv.getMessager().printMessage(Diagnostic.Kind.MANDATORY_WARNING, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA", element);

	    
		return result;
	}
}
