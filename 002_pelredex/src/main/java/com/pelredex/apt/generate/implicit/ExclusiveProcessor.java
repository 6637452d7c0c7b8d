/*
 * Rejects ArchValidExclusive on any element whose simple name is id, ignoring case, and supplies
 * IDE completions for the annotation's members. getCompletions reads the ArchValidExclusives
 * annotation of the element's enclosing class and turns each listed attribute into a MyCmpl
 * completion, collecting them in one instance list that it returns.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchValidExclusive;
import com.pelredex.annotation.ArchValidExclusives;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Completion;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchValidExclusive")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ExclusiveProcessor extends AbstractProcessor {

	@Override
	public boolean process(final Set<? extends TypeElement> annotations, final RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchValidExclusive.class).stream().forEach(element -> {
			// equalsIgnoreCase makes id, ID and Id all trigger the error; each matching element
			// gets its own error and the loop moves on.
			if ("id".equalsIgnoreCase(element.getSimpleName().toString())) {
				processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
						"ARCH ERROR: @ArchValidExclusive não pode ser utilizado no atributo id", element);
			}
		});
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

	/**
	 * One list reused across calls: getCompletions clears it first and then returns it, so an
	 * Iterable handed out earlier changes on the next call.
	 */
	private final List<Completion> listaAtributos = new ArrayList<>();

	@Override
	public Iterable<? extends Completion> getCompletions(final Element element, final AnnotationMirror annotation, final ExecutableElement member,
			final String userText) {
		listaAtributos.clear();
		// The annotated element is a field; @ArchValidExclusives sits on its class.
		final TypeElement classeElement = (TypeElement) element.getEnclosingElement();
		final ArchValidExclusives anotacao = classeElement.getAnnotation(ArchValidExclusives.class);
		// Completions are offered only for members whose name contains "value" of a class with
		// @ArchValidExclusives; other cases get the default, which is empty.
		if (anotacao != null && member.getSimpleName().toString().contains("value")) {
			// Besides adding a completion, each listed attribute also triggers a MANDATORY_WARNING
			// that names the attribute and the class, attached to the element.
			for (final String field : anotacao.attributes()) {
				listaAtributos.add(new MyCmpl(field));
				processingEnv.getMessager().printMessage(Diagnostic.Kind.MANDATORY_WARNING,
						"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAARCH ERROR: Atributo " + field
								+ " não localizado na anotação @ArchValidExclusives da classe " + classeElement.getQualifiedName().toString(),
						element);
			}
			return listaAtributos;
		}
		return super.getCompletions(element, annotation, member, userText);

	}

	/**
	 * Completion holding one attribute name; getMessage returns the same fixed text for every
	 * instance.
	 */
	private static final class MyCmpl implements Completion {

		private final String protocol;

		public MyCmpl(final String protocol) {
			this.protocol = protocol;
		}

		@Override
		public String getValue() {
			// Because protocol is a String, + concatenates rather than adding char codes: for name
			// the value is a quote followed by name, with no closing quote.
			return '"' + protocol;
		}

		@Override
		public String getMessage() {
			return "DEUS E FIEL !!!";
		}

	}
}
