/*
 * Validates elements carrying the ArchSearchFieldComboboxCommandJpas container: each
 * ArchSearchFieldComboboxCommandJpa in its value() array is sent with the element to
 * ProcessorUtils.validaSearchFieldComboboxCommandJpa. SearchFieldComboboxCommandJpaProcessor uses
 * the same helper, so the single and container forms of the annotation meet one set of rules.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpas;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchSearchFieldComboboxCommandJpas")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldComboboxCommandJpasProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        roundEnv.getElementsAnnotatedWith(ArchSearchFieldComboboxCommandJpas.class).stream()
                .forEach(element -> {

                    final ArchSearchFieldComboboxCommandJpas anotacoes = element.getAnnotation(ArchSearchFieldComboboxCommandJpas.class);

                    // There is one helper call per entry, and an empty value() array yields no
                    // calls, so nothing is checked for that element.
                    for (ArchSearchFieldComboboxCommandJpa anotacao : anotacoes.value()) {

                        ProcessorUtils.validaSearchFieldComboboxCommandJpa(this.processingEnv, element, anotacao);
                    }
                });
        // Returning false leaves the container annotation unclaimed for any other processor
        // registered for it.
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

}
