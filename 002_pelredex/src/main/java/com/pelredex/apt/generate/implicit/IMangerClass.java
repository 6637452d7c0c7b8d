/*
 * Generates, during annotation processing, an empty manager interface for an entity class that
 * implements IBaseEntity. The interface is named after the entity and placed in the entity's
 * package. It extends ICrudManager when the entity is also an ICrudEntity, and IBaseManager
 * otherwise. Nothing is generated when a type of that name already exists.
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

class IMangerClass {

	static void generateIManager(final ProcessingEnvironment processingEnv, final Element element) {

		final TypeMirror baseEntity = processingEnv.getElementUtils()
				.getTypeElement(IBaseEntity.class.getName())
				.asType();

		if (!processingEnv.getTypeUtils().isAssignable(element.asType(), baseEntity)) {
			return;
		}

		// Requires the element to be a top-level type declared directly in a package; otherwise
		// this cast fails.
		final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
		final TypeElement classeElement = (TypeElement) element;
		try {

			final String nomePacoteEntity = classeElement.getQualifiedName().toString();
			final String nomeEntity = classeElement.getSimpleName().toString();

			// Strips the simple name from the qualified name and keeps the trailing dot:
			// com.app.UserEntity leaves "com.app.", and the next lines then build
			// com.app.IUserManager.
			final String nomePacote = nomePacoteEntity.replace(nomeEntity, "");

			final String nomeClassIManager = "I".concat(nomeEntity.replace("Entity", "Manager"));
			final String pacoteClassIManager = nomePacote.concat(nomeClassIManager);

			// An existing type of that name, whether handwritten or generated earlier, is kept,
			// and no file is created.
			if (processingEnv.getElementUtils().getTypeElement(pacoteClassIManager) != null) {
				return;
			}

			final TypeMirror crudEntity = processingEnv.getElementUtils()
					.getTypeElement(ICrudEntity.class.getName())
					.asType();

			// This flag chooses both the imported manager interface and the extended one below.
			final boolean crud = processingEnv.getTypeUtils().isAssignable(element.asType(), crudEntity);

			final JavaFileObject f = processingEnv.getFiler().createSourceFile(pacoteClassIManager);
			processingEnv.getMessager().printMessage(Diagnostic.Kind.NOTE, "ARCH: Gerando classe " + pacoteClassIManager);
			try (Writer w = f.openWriter()) {
				PrintWriter pw = new PrintWriter(w);

				pw.println("package " + pacoteElement.getQualifiedName().toString() + ";");
				pw.println("");
				Utils.ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);
				pw.println("import com.pelredex.crud.manager.I" +  (crud ? "Crud" : "Base") + "Manager;");
				pw.println("");

				// Carries the entity's deprecation over to its manager interface.
				if (element.getAnnotation(Deprecated.class) != null) {
					pw.println("@Deprecated");
				}

				pw.println("public interface " + nomeClassIManager + " extends I" + (crud ? "Crud" : "Base") + "Manager<" + nomeEntity + "> {");
				pw.println("");
				pw.println("}");

				pw.flush();
			}
		} catch (final IOException ex) {
			LogUtils.generate(ex);
			// Reported against the package element, so the compile error is attributed to the
			// entity's package.
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, ex.toString(), pacoteElement);
		}
	}
}
