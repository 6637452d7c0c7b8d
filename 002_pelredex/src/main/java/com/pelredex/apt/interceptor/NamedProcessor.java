/*
 * Rejects CDI @Named classes that also carry one of the JSF managed-bean scopes from
 * javax.faces.bean (ViewScoped, RequestScoped, SessionScoped, ApplicationScoped), and @Named
 * classes that also carry ArchViewScoped. process keeps only class kinds among the annotated
 * elements and hands each one to validCdiWithJsf. That method prints a separate compile error for
 * each conflicting annotation, naming both the annotation and the class.
 */
package com.pelredex.apt.interceptor;

import com.pelredex.annotation.ArchViewScoped;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.RequestScoped;
import javax.faces.bean.SessionScoped;
import javax.faces.bean.ViewScoped;
import javax.inject.Named;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes("javax.inject.Named")
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class NamedProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {

        for (final Element elementAtual : roundEnv.getElementsAnnotatedWith(Named.class)) {

            // @Named can sit on members and parameters too; those are skipped, so only class-like
            // types reach the TypeElement cast in validCdiWithJsf.
            if (!elementAtual.getKind().isClass()) {
                continue;
            }

            validCdiWithJsf(elementAtual);
        }
        // Returning false leaves @Named unclaimed, so other processors still receive it.
        return false;
    }

    private void validCdiWithJsf(final Element elementAtual) {
        final TypeElement classeElement = (TypeElement) elementAtual;
        if (elementAtual.getAnnotation(ViewScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: @Named do CDI com escopo @ViewScoped do JSF encontrado na classe "
                    + classeElement.getQualifiedName().toString(),
                    elementAtual);
        }
        if (elementAtual.getAnnotation(RequestScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: @Named do CDI com escopo @RequestScoped do JSF encontrado na classe "
                    + classeElement.getQualifiedName().toString(),
                    elementAtual);
        }
        if (elementAtual.getAnnotation(SessionScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: @Named do CDI com escopo @SessionScoped do JSF encontrado na classe "
                    + classeElement.getQualifiedName().toString(),
                    elementAtual);
        }
        if (elementAtual.getAnnotation(ApplicationScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: @Named do CDI com escopo @ApplicationScoped do JSF encontrado na classe "
                    + classeElement.getQualifiedName().toString(),
                    elementAtual);
        }
        // This check is independent of the scope tests, so a class with both ArchViewScoped and a
        // javax.faces.bean scope gets two errors. The message asks for @Named to be removed
        // because the stereotype already supplies it.
        if (elementAtual.getAnnotation(ArchViewScoped.class) != null) {
            this.processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,
                    "ARCH ERROR: @ArchViewScoped é um estereótipo que ja possuí o @Named, remover a "
                    + "anotação @Named da classe " + classeElement.getQualifiedName().toString(),
                    elementAtual);
        }
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }
}
