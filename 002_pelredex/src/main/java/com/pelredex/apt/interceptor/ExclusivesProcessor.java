/*
 * Annotation processor that checks each class annotated with ArchValidExclusives: every name in
 * attributes() must match a field declared in that class and must not be id, otherwise a compile
 * error names the class. Matched names are stored as completions in a list that getCompletions
 * hands back to tools requesting suggestions.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchValidExclusives;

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
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes({"com.pelredex.annotation.ArchValidExclusives"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ExclusivesProcessor extends AbstractProcessor {

	// Cleared and refilled per processed class, so after a round it holds only the names from the
	// last class checked; it stays empty until process first runs.
	private final List<Completion> listaAtributos = new ArrayList<>();
	
	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchValidExclusives.class).stream().forEach(e -> {
			ArchValidExclusives anotacao = e.getAnnotation(ArchValidExclusives.class);
            // With ignoreProcessor set, the class is skipped entirely and the list keeps the
            // previous class's entries.
            if (anotacao.ignoreProcessor()) {
                return;
            }
            // The cast requires the annotation to sit on a type; any other element kind would
            // throw ClassCastException.
            TypeElement classeElement = (TypeElement) e;
            listaAtributos.clear();
            for (String atributo : anotacao.attributes()) {
            	// This test ignores case and does not skip the lookup below, so a listed ID is
            	// still searched and may also be reported as not found.
            	if ("id".equalsIgnoreCase(atributo)) {
                    processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                            "ARCH ERROR: Atributo " + atributo + " não pode ser usado como atributo da anotação @ArchValidExclusives da classe " + classeElement.getQualifiedName().toString(), e);
            	}
            	boolean achou = false;
            	for (Element ee : classeElement.getEnclosedElements()) {
            		// Exact, case-sensitive match against fields declared directly in the class;
            		// for attributes {"nome", "Nome"} with only a field nome, one completion and
            		// one not-found error result.
            		if (ee.getKind() == ElementKind.FIELD && ee.getSimpleName().contentEquals(atributo)) {
            			listaAtributos.add(Completions.of(atributo));
            			achou = true;
            			break;
            		}
            	}
            	if (!achou) {
                    processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                            "ARCH ERROR: Atributo " + atributo + " não localizado na anotação @ArchValidExclusives da classe " + classeElement.getQualifiedName().toString(), e);
            	}
            }
		});
		return false;
	}
	
	@Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

	@Override
	public Iterable<? extends Completion> getCompletions(Element element, AnnotationMirror annotation,
			ExecutableElement member, String userText) {
		// Ignores all arguments and returns the list as last filled by process.
		return listaAtributos;
	}

}
