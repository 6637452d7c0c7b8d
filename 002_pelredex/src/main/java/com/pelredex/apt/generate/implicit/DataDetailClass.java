/*
 * Generates, for an entity type, a source file in its package declaring an empty DataDetail
 * subclass typed on that entity. It first filters: it stops when ArchConfiguration turns
 * generateDataDetail off, when the type is not assignable to ICrudEntity, or when it is assignable
 * to IConfidential or IAudited. It then derives the new name, skips names that already resolve to
 * a type, and writes through the Filer, reporting I/O failures as errors on the element.
 */
package com.pelredex.apt.generate.implicit;

import com.pelredex.annotation.ArchConfiguration;
import com.pelredex.crud.entity.IAudited;
import com.pelredex.crud.entity.IConfidential;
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

class DataDetailClass {

	static void generateClassDataDetail(final ProcessingEnvironment processingEnv, final Element element) {
		// With no ArchConfiguration, generation goes ahead; only an explicit false stops it.
		if (element.getAnnotation(ArchConfiguration.class) != null && !element.getAnnotation(ArchConfiguration.class).generateDataDetail()) {
			return;
		}
		final TypeMirror crudEntity = processingEnv.getElementUtils().getTypeElement(ICrudEntity.class.getName()).asType();
		if (!processingEnv.getTypeUtils().isAssignable(element.asType(), crudEntity)) {
			return;
		}
		final TypeMirror confidential = processingEnv.getElementUtils().getTypeElement(IConfidential.class.getName()).asType();
		if (processingEnv.getTypeUtils().isAssignable(element.asType(), confidential)) {
			return;
		}
		final TypeMirror audited = processingEnv.getElementUtils().getTypeElement(IAudited.class.getName()).asType();
		if (processingEnv.getTypeUtils().isAssignable(element.asType(), audited)) {
			return;
		}

		try {
			// The element must be a top-level type; for a nested one this cast throws
			// ClassCastException, which the IOException handler does not catch.
			final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
			final TypeElement classeElement = (TypeElement) element;
			// String.replace swaps every Entity occurrence, e.g. com.app.ClientEntity becomes
			// com.app.ClientDataDetail; a name without Entity stays unchanged, so the lookup below
			// finds the entity itself and returns.
			final String javaClass = classeElement.getQualifiedName().toString().replace("Entity", "DataDetail");
			final String simpleJavaClass = classeElement.getSimpleName().toString().replace("Entity", "DataDetail");

			if (processingEnv.getElementUtils().getTypeElement(javaClass) != null) {
				return; // nao faz nada
			}

			final JavaFileObject f = processingEnv.getFiler().createSourceFile(javaClass);
			processingEnv.getMessager().printMessage(Diagnostic.Kind.NOTE, "ARCH: Gerando classe " + javaClass);
			try (Writer w = f.openWriter();) {
				final PrintWriter pw = new PrintWriter(w);
				pw.println("package " + pacoteElement.getQualifiedName().toString() + ";\n");
				pw.println("import com.pelredex.crud.action.DataDetail;");
				Utils.ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);
				pw.println("");
				if (element.getAnnotation(Deprecated.class) != null) {
					pw.println("@Deprecated");
				}
				// For ClientEntity this writes public class ClientDataDetail extends
				// DataDetail<ClientEntity>; the simple name is enough because the file shares the
				// entity's package.
				pw.print("public class " + simpleJavaClass + " extends DataDetail<" + classeElement.getSimpleName() + "> {\n");
				pw.println("}");
				pw.flush();
			}
		} catch (final IOException ex) {
			LogUtils.generate(ex);
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, ex.toString(), element);
		}
	}
}
