/*
 * For each ArchTaskBean-annotated element, calls SearchClass.generateClassSearch with the
 * processing environment and the element. Elements are skipped when their enclosing element
 * carries ArchConfiguration with ignorePatternsObjetcsDataBase set.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchConfiguration;
import com.pelredex.annotation.ArchTaskBean;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes(value = "com.pelredex.annotation.ArchTaskBean")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class TaskBeanProcessor extends AbstractProcessor {

	
	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		
		Set<? extends Element> set = roundEnv.getElementsAnnotatedWith(ArchTaskBean.class);

		// Only the enclosing element's ArchConfiguration is consulted here; one placed on the
		// annotated element itself does not exempt it.
		set.stream()
		   .filter(element -> element.getEnclosingElement().getAnnotation(ArchConfiguration.class) == null || !element.getEnclosingElement().getAnnotation(ArchConfiguration.class).ignorePatternsObjetcsDataBase()) //valida padrão do objeto
		   .forEach(element -> SearchClass.generateClassSearch(processingEnv, element)
		);

		// Returning false leaves ArchTaskBean unclaimed for other processors.
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Overrides the RELEASE_8 class annotation with the newest version the compiler supports.
		return SourceVersion.latestSupported();
	}
}
