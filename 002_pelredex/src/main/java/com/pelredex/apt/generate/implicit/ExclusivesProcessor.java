/*
 * Checks each type carrying ArchValidExclusives unless its ignoreProcessor flag is set. Each
 * attribute name it lists raises an error when it equals id, ignoring case, and another when
 * Utils.existsField does not confirm it on the class. getCompletions offers three fixed
 * completions.
 */
package com.pelredex.apt.generate.implicit;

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
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchValidExclusives")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ExclusivesProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		for (final Element element : roundEnv.getElementsAnnotatedWith(ArchValidExclusives.class)) {
			final ArchValidExclusives anotacao = element.getAnnotation(ArchValidExclusives.class);
			if (anotacao.ignoreProcessor()) {
				continue;
			}
			// Assumes the annotation sits on a type; any other element kind makes this cast throw
			// ClassCastException.
			final TypeElement classeElement = (TypeElement) element;
			for (final String field : anotacao.attributes()) {
				// The two checks are independent, so one attribute can produce two errors, e.g. ID
				// when existsField also returns false for it.
				if ("id".equalsIgnoreCase(field)) {
					processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: Atributo " + field
							+ " não pode ser usado como atributo da anotação @ArchValidExclusives da classe " + classeElement.getQualifiedName().toString(),
							element);
				}
				if (!Utils.existsField(processingEnv, classeElement, field)) {
					processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "ARCH ERROR: Atributo " + field
							+ " não localizado na anotação @ArchValidExclusives da classe " + classeElement.getQualifiedName().toString(), element);
				}
			}
		}
		// Unclaimed, so other processors also see the annotation.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

	@Override
	public Iterable<? extends Completion> getCompletions(final Element element, final AnnotationMirror annotation, final ExecutableElement member,
			final String userText) {
		// A fresh list per call; the arguments are ignored, so every member and every typed prefix
		// gets the same three value and message pairs built by Completions.of.
		final List<Completion> result = new ArrayList<>();
		result.add(Completions.of("AAA", "BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB"));
		result.add(Completions.of("CCC", "DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD"));
		result.add(Completions.of("EEE", "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"));
		return result;
	}
}
