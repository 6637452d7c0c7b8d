/*
 * Annotation processor that, in each round, passes every element annotated with the EJB Local
 * annotation, together with processingEnv, to ProcessorUtils.validManagerStateless.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.apt.util.ProcessorUtils;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.ejb.Local;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;

@SupportedAnnotationTypes({"javax.ejb.Local"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class IManagerProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		roundEnv.getElementsAnnotatedWith(Local.class).stream().forEach(element -> {
			ProcessorUtils.validManagerStateless(processingEnv, element);
		});
		// Local stays unclaimed, so any other processor for it still runs.
		return false;
	}
	
	@Override
    public SourceVersion getSupportedSourceVersion() {
        // Overrides the RELEASE_8 value above with the compiler's newest supported version.
        return SourceVersion.latestSupported();
    }

}
