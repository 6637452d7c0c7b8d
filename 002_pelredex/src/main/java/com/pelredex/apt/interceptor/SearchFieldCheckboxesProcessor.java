/*
 * Validates elements that carry the ArchSearchFieldCheckboxes container: every
 * ArchSearchFieldCheckbox in its value() array is passed with the element to
 * ProcessorUtils.validaSearchFieldCheckbox. SearchFieldCheckboxProcessor uses the same helper for
 * elements found by the single annotation, so both forms are held to one set of rules.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCheckboxes;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchSearchFieldCheckboxes")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldCheckboxesProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        roundEnv.getElementsAnnotatedWith(ArchSearchFieldCheckboxes.class).stream()
                .forEach(element -> {
                    // The container is present on each element that getElementsAnnotatedWith
                    // returned for it. An empty value() array means nothing is checked for that
                    // element.
                    final ArchSearchFieldCheckboxes anotacoes = element.getAnnotation(ArchSearchFieldCheckboxes.class);

                    for (ArchSearchFieldCheckbox anotacao : anotacoes.value()) {
                        ProcessorUtils.validaSearchFieldCheckbox(this.processingEnv, element, anotacao);
                    }
                });
        return false;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

}
