/*
 * Checks that a non-empty value of @ArchValidRequired looks like a bundle key: it must start with
 * "label.", "message." or "required.", otherwise the element gets a compile error quoting the
 * value.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchValidRequired;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchValidRequired")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class RequiredProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        roundEnv.getElementsAnnotatedWith(ArchValidRequired.class).stream().forEach(element -> {

            final ArchValidRequired anotacao = element.getAnnotation(ArchValidRequired.class);

            // startsWith is case-sensitive, so "label.nome" and "required.x" pass while
            // "Label.nome" or "nome" are reported. An empty value skips the check entirely.
            if (!anotacao.value().isEmpty()
                    && !anotacao.value().startsWith("label.")
                    && !anotacao.value().startsWith("message.")
                    && !anotacao.value().startsWith("required.")) {
                processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                        "ARCH ERROR: @ArchValidRequired com value igual " + anotacao.value() + " fora do padrao para uma chave do bundle. "
                        + "Utilizar o seguinte prefixo: \"label.\" ou \"message.\" ou \"required.\" .",
                        element);
            }
        });
        // Returning false lets other processors also see @ArchValidRequired.
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }
}
