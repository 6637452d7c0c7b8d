/*
 * For each element found with ArchSearchFieldComboboxCommandJpa, every occurrence returned by
 * getAnnotationsByType is passed with the element to
 * ProcessorUtils.validaSearchFieldComboboxCommandJpa, which holds the actual rules.
 * SearchFieldComboboxCommandJpasProcessor feeds the same helper from the
 * ArchSearchFieldComboboxCommandJpas container's value() array.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldComboboxCommandJpaProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        roundEnv.getElementsAnnotatedWith(ArchSearchFieldComboboxCommandJpa.class).stream()
                .forEach(element -> {

                    // An array is read instead of a single getAnnotation result so that, where the
                    // annotation is repeatable, each occurrence is validated separately.
                    final ArchSearchFieldComboboxCommandJpa[] anotacoes = element.getAnnotationsByType(ArchSearchFieldComboboxCommandJpa.class);

                    for (ArchSearchFieldComboboxCommandJpa anotacao : anotacoes) {

                        ProcessorUtils.validaSearchFieldComboboxCommandJpa(this.processingEnv, element, anotacao);
                    }
                });
        // Returning false leaves the annotation unclaimed, so other processors still receive it.
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

}
