/*
 * Generates a search class for each ArchTaskBean element found in a compilation round, passing the
 * processing environment to ProcessorUtils, unless the element's enclosing element opts out
 * through ArchConfiguration.
 */
package com.pelredex.processor;

import com.pelredex.annotation.ArchConfiguration;
import com.pelredex.annotation.ArchTaskBean;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

/**
 * The processor receives rounds only for ArchTaskBean and declares Java 8 as its source level.
 */
@SupportedAnnotationTypes("com.pelredex.annotation.ArchTaskBean")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class TaskBeanProcessor extends AbstractProcessor {

    /**
     * An enclosing element without ArchConfiguration counts as not opting out, so its beans are
     * still generated.
     */
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // Skip beans whose enclosing configuration opts out of the database object patterns
        roundEnv.getElementsAnnotatedWith(ArchTaskBean.class).stream()
        .filter(element -> element.getEnclosingElement().getAnnotation(ArchConfiguration.class) == null || !element.getEnclosingElement().getAnnotation(ArchConfiguration.class).ignorePatternsObjetcsDataBase())
				.forEach(element -> 	ProcessorUtils.generateClassSearch(processingEnv, element));
        // Returning false leaves ArchTaskBean unclaimed, so other processors may also handle it.
        return false;
    }
}
