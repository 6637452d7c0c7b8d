/*
 * Enforces naming rules for the sequenceName of JPA @SequenceGenerator at compile time. An element
 * is skipped when it, or its enclosing element, has ArchConfiguration with
 * ignorePatternsObjetcsDataBase set. Every other element gets three independent checks, each
 * raising an ERROR diagnostic that fails compilation. Because the checks do not stop one another,
 * one name can trigger several errors.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchConfiguration;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.persistence.SequenceGenerator;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes(value = {
	"javax.persistence.SequenceGenerator",
})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SequenceGeneratorProcessor extends AbstractProcessor{
	
	public static final int MIN_SIZE = 3;
	// The index is zero-based, so the third character must be '_'; MIN_SIZE guarantees that this
	// index exists.
	public static final int POSITION_UNDERLINE = 2;

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(SequenceGenerator.class).stream()
				.filter(element -> element.getAnnotation(ArchConfiguration.class) == null
						|| !element.getAnnotation(ArchConfiguration.class).ignorePatternsObjetcsDataBase())
				.filter(element -> element.getEnclosingElement().getAnnotation(ArchConfiguration.class) == null
						|| !element.getEnclosingElement().getAnnotation(ArchConfiguration.class).ignorePatternsObjetcsDataBase())
				.forEach(element -> {
					SequenceGenerator anotacao = element.getAnnotation(SequenceGenerator.class);
					if (anotacao.sequenceName().isEmpty()) {
					  processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @SequenceGenerator com sequenceName vazio não permitido. Informar nome da sequence", element);
					}
					// The || short-circuits, so names under three characters never index the
					// array. For example, SQ_CLIENTE has '_' at index 2 and passes, while SEQ_CLI
					// has 'Q' there and fails. An empty name also fails here, after the error
					// above.
					if (anotacao.sequenceName().length() < MIN_SIZE || 
							anotacao.sequenceName().toCharArray()[POSITION_UNDERLINE] != '_') {
						processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @SequenceGenerator com name fora do padrão. Informar nome da sequence da tabela conforme padronização", element);
					}
					// A 30-character name passes; a 31-character name fails.
					if (anotacao.sequenceName().length() > 30) {
						processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: @SequenceGenerator com atributo sequenceName superior a 30 caracteres. Informar nome da sequence da tabela com no máximo 30 caracteres", element);
					}
				});
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

}
