/*
 * Annotation processor for the JArchLogicMasterDetail.List container: each element carrying it in
 * a round gets a fresh GenerateFromAnnotation built from the element, then generate; nothing is
 * kept between elements.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.JArchLogicMasterDetail;
import com.pelredex.apt.generate.annotation.GenerateFromAnnotation;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes({"com.pelredex.annotation.JArchLogicMasterDetail.List"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class JArchLogicMasterDetailsProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(JArchLogicMasterDetail.List.class).stream().forEach(element -> {
			// Same construction as for a single JArchLogicMasterDetail; the List's entries are not
			// read here, only the element is passed.
			new GenerateFromAnnotation(element).generate();
		});
		return false;
	}

	@Override
	public SourceVersion getSupportedSourceVersion() {
		// Reports the compiler's newest version rather than the RELEASE_8 declared above.
		return SourceVersion.latestSupported();
	}

}
