/*
 * Compile-time check for @ArchLookup: on each annotated type that has not opted out through
 * ignoreProcessor, the names given in codeAttribute and descriptionAttribute must be fields of
 * that type. process walks the annotated elements and calls existsFieldLookup once for each of the
 * two members. That helper asks ProcessorUtils.existsField and, on a miss, prints an error on the
 * element, which makes the compilation fail.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchLookup;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchLookup")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class LookupProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        for (Element elementAtual : roundEnv.getElementsAnnotatedWith(ArchLookup.class)) {

            final ArchLookup anotacao = elementAtual.getAnnotation(ArchLookup.class);

            if (anotacao.ignoreProcessor()) {
                continue;
            }

            // The cast assumes @ArchLookup sits on a type, because the field lookups need a
            // TypeElement.
            final TypeElement classeElement = (TypeElement) elementAtual;

            // The two checks are independent, so a type whose code and description names are both
            // wrong gets two errors.
            existsFieldLookup(this.processingEnv,
                    elementAtual,
                    classeElement,
                    anotacao.codeAttribute(), "codeAttribute");

            existsFieldLookup(this.processingEnv,
                    elementAtual,
                    classeElement,
                    anotacao.descriptionAttribute(), "descriptionAttribute");
        }
        return false;
    }

    private static void existsFieldLookup(
            final ProcessingEnvironment processingEnv,
            final Element elementAtual,
            final TypeElement classeElement,
            final String atributo, final String membro) {

        if (!ProcessorUtils.existsField(processingEnv, classeElement, atributo)) {
            processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: Atributo " + atributo + " não localizado na anotação @ArchLookup(" + membro + ") "
                    + "da classe " + classeElement.getQualifiedName().toString(), elementAtual);
        }
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }
}
