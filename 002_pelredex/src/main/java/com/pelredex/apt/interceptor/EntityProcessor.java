package com.pelredex.apt.interceptor;

import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.persistence.Entity;

/**
 * Calls ProcessorUtils.generateClassSearch and generateClassDataDetail for each JPA entity, so that the
 * ISearch and DataDetail that the list and data actions inject exist for it.
 */
@SupportedAnnotationTypes(value = {
		"javax.persistence.Entity"
})
public class EntityProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(Entity.class).forEach(element -> {
			ProcessorUtils.generateClassSearch(processingEnv, element);
			ProcessorUtils.generateClassDataDetail(processingEnv, element);
		});
		// False lets other processors also handle Entity.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

}
