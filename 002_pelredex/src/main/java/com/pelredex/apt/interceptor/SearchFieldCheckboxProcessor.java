/*
 * Passes each ArchSearchFieldCheckbox occurrence on each element found with that annotation,
 * together with the element, to ProcessorUtils.validaSearchFieldCheckbox, where all the rules
 * live. SearchFieldCheckboxesProcessor does the same for elements carrying the
 * ArchSearchFieldCheckboxes container, reading its value() array.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes("com.pelredex.annotation.ArchSearchFieldCheckbox")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class SearchFieldCheckboxProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        roundEnv.getElementsAnnotatedWith(ArchSearchFieldCheckbox.class).stream()
                .forEach(element -> {

                    // getAnnotationsByType returns an array rather than one instance, so the loop
                    // below validates every occurrence it reports, including repeated ones where
                    // the annotation is repeatable.
                    final ArchSearchFieldCheckbox[] anotacoes = element.getAnnotationsByType(ArchSearchFieldCheckbox.class);

                    for (ArchSearchFieldCheckbox anotacao : anotacoes) {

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
