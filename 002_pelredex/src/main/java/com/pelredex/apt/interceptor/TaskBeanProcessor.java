/*
 * Hooks ArchTaskBean into the compiler's annotation rounds and forwards qualifying elements, with
 * the processing environment, to ProcessorUtils. What gets produced is decided there.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchConfiguration;
import com.pelredex.annotation.ArchTaskBean;
import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

/**
 * Calls ProcessorUtils.generateClassSearch for each ArchTaskBean element unless the element
 * itself opts out.
 */
@SupportedAnnotationTypes(value = {
		"com.pelredex.annotation.ArchTaskBean"
})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class TaskBeanProcessor extends AbstractProcessor{
	
	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(ArchTaskBean.class)
		.stream()
		.filter(element -> element.getAnnotation(ArchConfiguration.class) == null
				|| !element.getAnnotation(ArchConfiguration.class).ignorePatternsObjetcsDataBase())
		.forEach(element -> {
				// The call runs once per qualifying element in each round that reports it.
				ProcessorUtils.generateClassSearch(processingEnv,element);
		});
		// Returning false lets other processors also handle ArchTaskBean.
		return false;
	}
	
	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}

}
