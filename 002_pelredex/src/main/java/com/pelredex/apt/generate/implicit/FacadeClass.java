/*
 * Generates, for a type assignable to IBaseEntity, an empty facade class in the same package whose
 * superclass is CrudFacade when the type is also assignable to ICrudEntity and BaseFacade
 * otherwise. Nothing is written when a class with the Facade name, or the same name with Fachada
 * in place of Facade, already exists. I/O failures are logged and reported as errors on the
 * package element.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.util.LogUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

class FacadeClass {

	static void generateFacade(final ProcessingEnvironment processingEnv, final Element element) {
		final TypeMirror baseEntity = processingEnv.getElementUtils().getTypeElement(IBaseEntity.class.getName()).asType();
		if (!processingEnv.getTypeUtils().isAssignable(element.asType(), baseEntity)) {
			return;
		}
		// Both casts run outside the try, so a nested type, whose enclosing element is not a
		// package, fails here with ClassCastException.
		final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
		final TypeElement classeElement = (TypeElement) element;
		try {
			final String nomePacoteEntity = classeElement.getQualifiedName().toString();
			final String nomeEntity = classeElement.getSimpleName().toString();
			// Removing the simple name keeps the trailing dot: com.app.ClientEntity gives
			// com.app., then IClientManager and com.app.ClientFacade. A name without Entity maps
			// to itself, which the existence check below then finds.
			final String nomePacote = nomePacoteEntity.replace(nomeEntity, "");
			final String nomeClassIManager = "I" + nomeEntity.replace("Entity", "Manager");
			final String nomeClassFacade = nomeEntity.replace("Entity", "Facade");
			final String pacoteClassFacade = nomePacote.concat(nomeClassFacade);
			if (processingEnv.getElementUtils().getTypeElement(pacoteClassFacade) != null
					|| processingEnv.getElementUtils().getTypeElement(pacoteClassFacade.replace("Facade", "Fachada")) != null) {
				return; // nao gera novamente
			}
			final TypeMirror crudEntity = processingEnv.getElementUtils().getTypeElement(ICrudEntity.class.getName()).asType();
			final boolean crud = processingEnv.getTypeUtils().isAssignable(element.asType(), crudEntity);
			final JavaFileObject f = processingEnv.getFiler().createSourceFile(pacoteClassFacade);
			processingEnv.getMessager().printMessage(Diagnostic.Kind.NOTE, "ARCH: Gerando classe " + pacoteClassFacade);
			try (Writer w = f.openWriter();) {
				final PrintWriter pw = new PrintWriter(w);
				pw.println("package " + pacoteElement.getQualifiedName().toString() + ";");
				pw.println("");
				Utils.ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);
				pw.println("import com.pelredex.crud.facade." + (crud ? "Crud" : "Base") + "Facade;");
				pw.println("");
				if (element.getAnnotation(Deprecated.class) != null) {
					pw.println("@Deprecated");
				}
				// For ClientEntity with ICrudEntity this emits public class ClientFacade extends
				// CrudFacade<ClientEntity, IClientManager>; this method writes no import for
				// IClientManager.
				pw.println("public class " + nomeClassFacade + " extends " + (crud ? "Crud" : "Base") + "Facade<" + nomeEntity + ", " + nomeClassIManager
						+ "> {");
				pw.println("");
				pw.println("}");
				pw.flush();
			}
		} catch (final IOException ex) {
			LogUtils.generate(ex);
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, ex.toString(), pacoteElement);
		}
	}
}
