/*
 * Validates @ArchOrderBy on types, unless ignoreProcessor is set: no name in attributes() may be
 * "id" in any letter case, and each name must be a field of the annotated type as judged by
 * ProcessorUtils.existsField. Errors go through the messager on the annotated element.
 * getCompletions returns the listaAtributos field, which process empties for each annotated
 * element.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchOrderBy;
import com.pelredex.apt.util.ProcessorUtils;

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

@SupportedAnnotationTypes("com.pelredex.annotation.ArchOrderBy")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class OrderByProcessor extends AbstractProcessor {

    /**
     * Shared between process and getCompletions; in this class the list is only created and
     * cleared, so the completions it yields are empty.
     */
    private final List<Completion> listaAtributos;

    public OrderByProcessor() {
        this.listaAtributos = new ArrayList<>();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        for (final Element elementAtual : roundEnv.getElementsAnnotatedWith(ArchOrderBy.class)) {

            final ArchOrderBy anotacao = elementAtual.getAnnotation(ArchOrderBy.class);

            // The cast assumes a type, because existsField needs a TypeElement.
            final TypeElement classeElement = (TypeElement) elementAtual;

            this.listaAtributos.clear();

            for (String atributo : anotacao.attributes()) {

                // The flag is tested inside the attribute loop but does not depend on the
                // attribute, so ignoreProcessor=true skips every check for that type.
                if (anotacao.ignoreProcessor()) {
                    continue;
                }

                // equalsIgnoreCase rejects "id", "ID" and "Id" alike. The field check below still
                // runs, so an "id" that is not a field gets two errors.
                if ("id".equalsIgnoreCase(atributo)) {
                    this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                            "ARCH ERROR: Atributo " + atributo + " não pode ser usado como atributo da anotação @ArchOrderBy "
                            + "da classe " + classeElement.getQualifiedName().toString(), elementAtual);
                }

                if (!ProcessorUtils.existsField(this.processingEnv, classeElement, atributo)) {
                    this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                            "ARCH ERROR: Atributo " + atributo + " não localizado na anotação @ArchOrderBy "
                            + "da classe " + classeElement.getQualifiedName().toString(), elementAtual);
                }
            }
        }
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public Iterable<? extends Completion> getCompletions(Element element, AnnotationMirror annotation, ExecutableElement member, String userText) {
        return this.listaAtributos;
    }
}
