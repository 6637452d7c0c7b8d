/*
 * Rejects JSF @ManagedBean classes that also carry a CDI-style scope: CDI @RequestScoped,
 * @SessionScoped or @ApplicationScoped, or the javax.faces.view @ViewScoped. process keeps only
 * class kinds among the annotated elements and passes each one to validWithCdi. That method prints
 * one compile error for each offending scope annotation it finds.
 */
package com.pelredex.apt.interceptor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.SessionScoped;
import javax.faces.bean.ManagedBean;
import javax.faces.view.ViewScoped;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("javax.faces.bean.ManagedBean")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class ManagedBeanProcessor extends AbstractProcessor {

    /**
     * Public prefix shared by every error this processor prints; the offending class's qualified
     * name is appended to it.
     */
    public static final String MESSAGE_ERROR = "ARCH ERROR: @ManagedBean do JSF com escopo do CDI encontrado na classe ";

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        for (final Element elementAtual : roundEnv.getElementsAnnotatedWith(ManagedBean.class)) {

            // isClass holds for class-like kinds such as classes and enums, so annotated
            // interfaces and annotation types are skipped and the TypeElement cast below only sees
            // class kinds.
            if (!elementAtual.getKind().isClass()) {
                continue;
            }

            validWithCdi(elementAtual);
        }
        return false;
    }

    /**
     * The four checks are independent rather than else-if, so a class carrying two of these scopes
     * gets two identical errors.
     */
    private void validWithCdi(final Element elementAtual) {
        final TypeElement classeElement = (TypeElement) elementAtual;
        if (elementAtual.getAnnotation(RequestScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, MESSAGE_ERROR + classeElement.getQualifiedName().toString(), elementAtual);
        }
        if (elementAtual.getAnnotation(ViewScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, MESSAGE_ERROR + classeElement.getQualifiedName().toString(), elementAtual);
        }
        if (elementAtual.getAnnotation(SessionScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, MESSAGE_ERROR + classeElement.getQualifiedName().toString(), elementAtual);
        }
        if (elementAtual.getAnnotation(ApplicationScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, MESSAGE_ERROR + classeElement.getQualifiedName().toString(), elementAtual);
        }
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }
}
