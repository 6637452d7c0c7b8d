/*
 * Annotation processor that flags classes using the JSF managed-bean scope annotations from
 * javax.faces.bean, naming each class in a WARNING, so compilation still succeeds.
 */
package com.pelredex.apt.interceptor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.RequestScoped;
import javax.faces.bean.SessionScoped;
import javax.faces.bean.ViewScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes({"javax.faces.bean.ViewScoped", "javax.faces.bean.RequestScoped", "javax.faces.bean.SessionScoped", "javax.faces.bean.ApplicationScoped"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class JsfNoCdiProcessor extends AbstractProcessor {

	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
		// Scans the round's root elements rather than each annotation's elements, so only
		// top-level types are checked and a nested class with a JSF scope gets no warning; a class
		// carrying several of the four scopes still gets one warning, since the filter joins them
		// with OR.
		roundEnv.getRootElements().stream()
				.filter(e -> e.getAnnotation(RequestScoped.class) != null 
					|| e.getAnnotation(ViewScoped.class) != null
					|| e.getAnnotation(SessionScoped.class) != null
					|| e.getAnnotation(ApplicationScoped.class) != null)
				.forEach(e -> advertencia(e));
		return false;
	}

	private void advertencia(Element element) {
		// The cast expects every matched element to be a type.
		TypeElement classeElement = (TypeElement) element;
		processingEnv.getMessager().printMessage(Diagnostic.Kind.WARNING, getClass().getSimpleName() + ": ARCH WARNING: Utilize o escopo do CDI no lugar do JSF na classe " + classeElement.getQualifiedName().toString(), element);
	}
	
	@Override
    public SourceVersion getSupportedSourceVersion() {
        // Reports the compiler's newest version rather than the RELEASE_8 declared above.
        return SourceVersion.latestSupported();
    }

}
