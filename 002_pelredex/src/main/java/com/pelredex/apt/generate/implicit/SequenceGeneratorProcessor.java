/*
 * Enforces naming rules on JPA SequenceGenerator annotations at compile time. An element is
 * dropped when it, or its enclosing element, carries ArchConfiguration with
 * ignorePatternsObjetcsDataBase set. Each remaining sequenceName then faces three independent
 * checks, and each check reports a compile error on the element. Because the checks are
 * independent, one name can produce several errors.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchConfiguration;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.persistence.SequenceGenerator;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes(value = "javax.persistence.SequenceGenerator")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SequenceGeneratorProcessor extends AbstractProcessor {

	/**
	 * Shortest sequenceName accepted; it also ensures that index POSITION_UNDERLINE exists before
	 * that character is read.
	 */
	public static final int MIN_SIZE = 3; 
	/**
	 * Zero-based index that must hold an underscore, meaning the third character: "SQ_CLIENTE"
	 * passes, while "SEQ_CLIENTE" fails because index 2 is 'Q'.
	 */
	public static final int POSITION_UNDERLINE = 2; 

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		Set<? extends Element> set = roundEnv.getElementsAnnotatedWith(SequenceGenerator.class);
		
		// An element with no ArchConfiguration passes the first filter, and one that has it passes
		// only if the flag is false. The second filter applies the same test to the enclosing
		// element, so a class-level ArchConfiguration also exempts its members.
		set.stream()
		   .filter(element -> element.getAnnotation(ArchConfiguration.class) == null || !element.getAnnotation(ArchConfiguration.class).ignorePatternsObjetcsDataBase()) //valida padrão do objeto      
		   .filter(element -> element.getEnclosingElement().getAnnotation(ArchConfiguration.class) == null || !element.getEnclosingElement().getAnnotation(ArchConfiguration.class).ignorePatternsObjetcsDataBase())
		   .forEach(element -> {
		   
			SequenceGenerator anotacao = element.getAnnotation(SequenceGenerator.class); 
		   
		    // A name that fails here also fails the next check, because its length is below
		    // MIN_SIZE.
		    if ( anotacao.sequenceName().isEmpty() ) {
				processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @SequenceGenerator com sequenceName vazio não permitido. Informar nome da sequence", element);
		    }

		    // The length test comes first so that the short-circuit || never indexes past the end
		    // of a one- or two-character name.
		    if ((anotacao.sequenceName().length() < MIN_SIZE) || (anotacao.sequenceName().toCharArray()[POSITION_UNDERLINE] != '_')) {
				processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @SequenceGenerator com name fora do padrão. Informar nome da sequence da tabela conforme padronização", element);
		    }

		    // Upper bound of 30 characters: a 31-character name fails, while one of exactly 30
		    // passes.
		    if ( anotacao.sequenceName().length() > 30 ) {
				processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @SequenceGenerator com atributo sequenceName superior a 30 caracteres. Informar nome da sequence da tabela com no máximo 30 caracteres", element);
		    }
		});
		
		// Errors go through the Messager instead of being thrown, so every element is still
		// checked; false leaves SequenceGenerator unclaimed.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}
}
