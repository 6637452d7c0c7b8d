/*
 * Static helpers for an annotation processor; each takes the ProcessingEnvironment and the element
 * being processed. The validators report errors or warnings through the Messager, and the
 * generators write boilerplate sources through the Filer. Every generator follows the same steps:
 * check the element's type against entity interfaces, derive a target name by replacing "Entity"
 * in the entity's name, stop if that type already resolves, then create the file, print a NOTE and
 * write a package line, imports and an empty type. The Facade, IManager and Manager generators
 * build the same I<Name>Manager name, so their outputs refer to each other. No state is shared;
 * all fields are constant strings.
 */
package com.pelredex.apt.util;

import com.pelredex.annotation.ArchApplicationScoped;
import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchConfiguration;
import com.pelredex.annotation.ArchRequestScoped;
import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchFieldCheckbox;
import com.pelredex.annotation.ArchSearchFieldCombobox;
import com.pelredex.annotation.ArchSearchFieldComboboxCommandJpa;
import com.pelredex.annotation.ArchSessionScoped;
import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.bpm.IBaseSearch;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IAudited;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.IBaseMultiTenantEntity;
import com.pelredex.crud.entity.IConfidential;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.entity.ICrudMultiTenantEntity;
import com.pelredex.crud.manager.BaseManager;
import com.pelredex.crud.manager.CrudManager;
import com.pelredex.crud.manager.IBaseManager;
import com.pelredex.crud.manager.ICrudManager;
import com.pelredex.type.FieldType;
import com.pelredex.util.LogUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.annotation.processing.Completion;
import javax.annotation.processing.Completions;
import javax.annotation.processing.ProcessingEnvironment;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.RequestScoped;
import javax.enterprise.context.SessionScoped;
import javax.faces.view.ViewScoped;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic.Kind;
import javax.tools.JavaFileObject;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.Filters;

public final class ProcessorUtils {

	private static final String DEPRECATED = "@Deprecated";
	/**
	 * Replaced with String.replace, which is case-sensitive and hits every occurrence, so
	 * "com.app.entity.ItemEntity" keeps its lower-case package segment and only the class part
	 * changes.
	 */
	private static final String ENTITY = "Entity";
	private static final String PUBLIC_CLASS = "public class ";
	private static final String PUBLIC_FINAL_CLASS = "public final class ";
	private static final String PUBLIC_INTERFACE = "public interface ";
	private static final String ARCH_GERANDO_CLASSE = "ARCH: Gerando classe ";
	private static final String PACKAGE = "package ";
	/**
	 * Reported by validFilterTenant from both of its failure branches, attached to the offending
	 * field.
	 */
	private static final String MESSAGE_ATRIBUTE_NO_FILTER_TENANT = "ARCH ERROR: Atributo de relacionamento com outra entidade sem anotação de filtro de tenant @Filter(name = Constant.TENANT)";
	private static final String FACHADA = "Fachada";
	private static final String MANAGER = "Manager";
	/**
	 * Searched for in an annotation's toString() text to detect a clazzEntity member whose value
	 * prints as void; the check depends on how the annotation renders itself.
	 */
	private static final String CLAZZ_ENTITY_EQUAL_VOID = "clazzEntity=void";

	/**
	 * Only static members are offered, so the class is never instantiated.
	 */
	private ProcessorUtils() {
	}

	/**
	 * Reports an error when a field whose type, or whose last generic type argument, is a
	 * multi-tenant entity carries no tenant filter. A name that only contains the Constant.TENANT
	 * text also passes, because the comparison is a substring test.
	 */
	public static void validFilterTenant(final ProcessingEnvironment processingEnv, final Element element) {

		// Only methods are excluded here; every other element kind goes on to the type checks.
		if (element.getKind() == ElementKind.METHOD) {
			return;
		}

		final TypeMirror baseMultiTenant = processingEnv.getElementUtils().getTypeElement(IBaseMultiTenantEntity.class.getName())
				.asType();

		final TypeMirror crudMultiTenant = processingEnv.getElementUtils().getTypeElement(ICrudMultiTenantEntity.class.getName())
				.asType();

		// A parameterised type is reduced to its last type argument by cutting at the first '<' or
		// the last ',' and stripping the angle brackets, so "java.util.List<com.app.entity.ItemEntity>"
		// and "java.util.Map<java.lang.String,com.app.entity.ItemEntity>" become
		// "com.app.entity.ItemEntity". The result must name exactly one resolvable type, because
		// the next line calls asType() on the lookup without a null check.
		if (element.asType().toString().contains("<")) {

			final String tipo = element.asType().toString();
			final String classGenericCollection = tipo.substring(Math.max(tipo.indexOf('<'), tipo.lastIndexOf(','))).replaceAll("[<>,\\s]", "");

			final TypeMirror elementCollection = processingEnv.getElementUtils().getTypeElement(classGenericCollection).asType();

			// The collection element qualifies if it is a subtype of either multi-tenant
			// interface; otherwise the field is left unchecked.
			if (!processingEnv.getTypeUtils().isSubtype(elementCollection, baseMultiTenant)
					&& !processingEnv.getTypeUtils().isSubtype(elementCollection, crudMultiTenant)) {
				return;
			}
		} else if (!processingEnv.getTypeUtils().isSubtype(element.asType(), baseMultiTenant)
				&& !processingEnv.getTypeUtils().isSubtype(element.asType(), crudMultiTenant)) {
			return;
		}

		// When a @Filters container is present, only its entries are examined and the tenant
		// filter may be any one of them; a single @Filter is consulted only when there is no
		// container.
		final Filters anotacaoFilters = element.getAnnotation(Filters.class);

		if (anotacaoFilters == null) {
			final Filter anotacaoFilter = element.getAnnotation(Filter.class);

			if (anotacaoFilter == null || !anotacaoFilter.name().contains(Constant.TENANT)) {

				processingEnv.getMessager().printMessage(Kind.ERROR, MESSAGE_ATRIBUTE_NO_FILTER_TENANT, element);
			}
		} else if (Arrays.stream(anotacaoFilters.value()).noneMatch(filter -> filter.name().contains(Constant.TENANT))) {
			processingEnv.getMessager().printMessage(Kind.ERROR, MESSAGE_ATRIBUTE_NO_FILTER_TENANT, element);
		}
	}

	/**
	 * Returns three fixed completion strings for the filter annotation, in the order tenant, logic
	 * exclusion, combined; a new list is built on every call.
	 */
	public static Iterable<Completion> getCompletionsFilterTenantLogicExclusion() {
		final Collection<Completion> colecaoRetorno = new ArrayList<>();
		colecaoRetorno.add(Completions.of("@Filter(name = Constant.TENANT)"));
		colecaoRetorno.add(Completions.of("@Filter(name = Constant.LOGIC_EXCLUSION)"));
		colecaoRetorno.add(Completions.of("@Filter(name = Constant.TENANT_LOGIC_EXCLUSION)"));

		return colecaoRetorno;
	}

	/**
	 * Reports an error for a class that carries any of the four CDI scopes or the four Arch scopes
	 * but is not assignable to Serializable.
	 */
	public static void validCdiNoSerializable(final ProcessingEnvironment processingEnv, final Element element) {

		// Both helpers return true only when none of their four annotations is present, so the
		// method returns here only for an element with no scope annotation at all.
		if (isNotAnnotationArchScoped(element) && isNotAnnotationCdiScoped(element)) {
			return;
		}

		// Interfaces, enums and other kinds are ignored even when scoped, which also makes the
		// TypeElement cast below valid.
		if (!ElementKind.CLASS.equals(element.getKind())) {
			return;
		}

		final TypeMirror serializableType = processingEnv.getElementUtils().getTypeElement(Serializable.class.getName()).asType();

		if (processingEnv.getTypeUtils().isAssignable(element.asType(), serializableType)) {
			return;
		}

		final TypeElement classElement = (TypeElement) element;

		processingEnv.getMessager().printMessage(Kind.ERROR,
				"ARCH ERROR: Classe CDI com escopo sem implementação do Serializable encontrado na classe "
						+ classElement.getQualifiedName().toString(),
				element);
	}

	public static void generateClassSearch(final ProcessingEnvironment processingEnv, final Element element) {

		// An element without @ArchConfiguration counts as opted in.
		if (element.getAnnotation(ArchConfiguration.class) != null && !element.getAnnotation(ArchConfiguration.class).generateSearch()) {
			return;
		}

		final TypeMirror baseEntity = processingEnv.getElementUtils().getTypeElement(IBaseEntity.class.getName()).asType();

		final TypeMirror baseSearch = processingEnv.getElementUtils().getTypeElement(IBaseSearch.class.getName()).asType();

		// The element qualifies if it is assignable to either interface.
		if (!processingEnv.getTypeUtils().isAssignable(element.asType(), baseEntity)
				&& !processingEnv.getTypeUtils().isAssignable(element.asType(), baseSearch)) {
			return;
		}

		final TypeMirror confidential = processingEnv.getElementUtils().getTypeElement(IConfidential.class.getName()).asType();

		// Confidential and audited types never get generated classes from this method, whatever
		// their configuration says.
		if (processingEnv.getTypeUtils().isAssignable(element.asType(), confidential)) {
			return;
		}

		final TypeMirror audited = processingEnv.getElementUtils().getTypeElement(IAudited.class.getName()).asType();

		if (processingEnv.getTypeUtils().isAssignable(element.asType(), audited)) {
			return;
		}

		try {

			// Requires a top-level class, whose enclosing element is its package; the generated
			// file is placed in that same package.
			final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
			final TypeElement classeElement = (TypeElement) element;
			// Example: "com.app.entity.ItemEntity" becomes "com.app.entity.ItemSearch".
			final String arquivoPesquisa = classeElement.getQualifiedName().toString().replace(ENTITY, "") + "Search";

			// An existing type of that name, hand-written or generated in an earlier round, stops
			// generation. Without this check the Filer would throw FilerException on creating the
			// same name twice.
			if (processingEnv.getElementUtils().getTypeElement(arquivoPesquisa) != null) {
				return;
			}

			final JavaFileObject f = processingEnv.getFiler().createSourceFile(arquivoPesquisa);
			processingEnv.getMessager().printMessage(Kind.NOTE, ARCH_GERANDO_CLASSE + arquivoPesquisa);

			try (final Writer w = f.openWriter()) {

				final PrintWriter pw = new PrintWriter(w);
				// The trailing "\n" combined with println leaves a blank line after the package
				// statement.
				pw.println(PACKAGE + pacoteElement.getQualifiedName().toString() + ";\n");
				pw.println("import com.pelredex.crud.search.Search;");

				pw.println("");

				if (element.getAnnotation(Deprecated.class) != null) {
					pw.println(DEPRECATED);
				}

				// For ItemEntity this writes "public class ItemSearch extends Search<ItemEntity>
				// {" followed by a blank line and the closing brace; the entity is referenced by
				// simple name because both classes share a package.
				pw.print(PUBLIC_CLASS + classeElement.getSimpleName().toString().replaceAll(ENTITY, "") + "Search ");
				pw.print("extends Search<" + classeElement.getSimpleName() + ">");
				pw.println(" {\n");
				pw.println("}");
				pw.flush();
			}
		} catch (final IOException ex) {
			LogUtils.generate(ex);
			processingEnv.getMessager().printMessage(Kind.ERROR, ex.toString(), element);
		}
	}

	/**
	 * Generates an empty DataDetail subclass for CRUD entities only, with the same opt-out,
	 * confidential and audited guards as generateClassSearch but keyed on generateDataDetail.
	 */
	public static void generateClassDataDetail(final ProcessingEnvironment processingEnv, final Element element) {

		if (element.getAnnotation(ArchConfiguration.class) != null
				&& !element.getAnnotation(ArchConfiguration.class).generateDataDetail()) {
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

			final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
			final TypeElement classeElement = (TypeElement) element;
			// Example: "com.app.entity.ItemEntity" becomes "com.app.entity.ItemDataDetail", and
			// the simple name becomes "ItemDataDetail".
			final String javaClass = classeElement.getQualifiedName().toString().replace(ENTITY, "DataDetail");
			final String simpleJavaClass = classeElement.getSimpleName().toString().replace(ENTITY, "DataDetail");

			if (processingEnv.getElementUtils().getTypeElement(javaClass) != null) {
				return;
			}

			final JavaFileObject f = processingEnv.getFiler().createSourceFile(javaClass);
			processingEnv.getMessager().printMessage(Kind.NOTE, ARCH_GERANDO_CLASSE + javaClass);

			try (final Writer w = f.openWriter()) {

				final PrintWriter pw = new PrintWriter(w);
				pw.println(PACKAGE + pacoteElement.getQualifiedName().toString() + ";\n");
				pw.println("import com.pelredex.crud.action.DataDetail;");

				// For a package ending in ".entity" this adds the wildcard import of the matching
				// fachada package after the DataDetail import.
				ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);

				pw.println("");

				if (element.getAnnotation(Deprecated.class) != null) {
					pw.println(DEPRECATED);
				}

				// Output for ItemEntity: "public class ItemDataDetail extends
				// DataDetail<ItemEntity> {" and a closing brace.
				pw.print(PUBLIC_CLASS + simpleJavaClass + " extends DataDetail<" + classeElement.getSimpleName() + "> {\n");
				pw.println("}");
				pw.flush();
			}
		} catch (final IOException ex) {
			LogUtils.generate(ex);
			processingEnv.getMessager().printMessage(Kind.ERROR, ex.toString(), element);
		}
	}

	/**
	 * Generates a view-scoped FilterSelectAction subclass whose second type argument names the
	 * entity's facade class; it is gated by generateFilterSelection plus the confidential and
	 * audited checks.
	 */
	public static void generateFilterSelectAction(final ProcessingEnvironment processingEnv, final Element element) {

		if (element.getAnnotation(ArchConfiguration.class) != null
				&& !element.getAnnotation(ArchConfiguration.class).generateFilterSelection()) {
			return;
		}

		final TypeMirror baseEntity = processingEnv.getElementUtils().getTypeElement(IBaseEntity.class.getName()).asType();

		if (!processingEnv.getTypeUtils().isAssignable(element.asType(), baseEntity)) {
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

		// Declared outside the try so the catch block can attach its error to the package element.
		final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
		final TypeElement classeElement = (TypeElement) element;

		try {
			final String nomePacoteEntity = classeElement.getQualifiedName().toString();
			final String nomeEntity = classeElement.getSimpleName().toString();
			// Removing the simple name from the qualified name keeps the trailing dot:
			// "com.app.entity.ItemEntity" gives "com.app.entity.", so concat yields a valid
			// qualified name.
			final String nomePacote = nomePacoteEntity.replace(nomeEntity, "");
			// Example: ItemEntity gives "FilterSelectionItemAction", and
			// "com.app.entity.FilterSelectionItemAction" is the file created.
			final String nomeFiltroSelecao = "FilterSelection" + nomeEntity.replace(ENTITY, "Action");
			final String pacoteNomeFiltroSelecao = nomePacote.concat(nomeFiltroSelecao);

			if (processingEnv.getElementUtils().getTypeElement(pacoteNomeFiltroSelecao) != null) {
				return;
			}

			final JavaFileObject f = processingEnv.getFiler().createSourceFile(pacoteNomeFiltroSelecao);
			processingEnv.getMessager().printMessage(Kind.NOTE, ARCH_GERANDO_CLASSE + pacoteNomeFiltroSelecao);

			try (final Writer w = f.openWriter()) {

				final PrintWriter pw = new PrintWriter(w);
				pw.println(PACKAGE + pacoteElement.getQualifiedName().toString() + ";");
				pw.println("");
				ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);
				pw.println("import com.pelredex.annotation.ArchViewScoped;");
				pw.println("import com.pelredex.crud.action.FilterSelectAction;");
				pw.println("import com.pelredex.crud.facade.CrudFacade;");
				pw.println("");
				// The generated class is always annotated @ArchViewScoped; @Deprecated, when
				// present, follows it.
				pw.println("@ArchViewScoped");

				if (element.getAnnotation(Deprecated.class) != null) {
					pw.println(DEPRECATED);
				}

				final String nomeClassFacade = nomeEntity.replace(ENTITY, "Facade");
				final String nomeClassFachada = nomeEntity.replace(ENTITY, FACHADA);
				final String pacoteClassFacade = nomePacote.concat(nomeClassFacade);

				// If a class named ItemFacade resolves in the entity's package it becomes the type
				// argument; otherwise the generated class refers to ItemFachada, the name that
				// generateFacade writes.
				if (processingEnv.getElementUtils().getTypeElement(pacoteClassFacade) == null) {
					pw.println(PUBLIC_CLASS + nomeFiltroSelecao + " extends FilterSelectAction<" + nomeEntity + ", " + nomeClassFachada
							+ "> {");
				} else {
					pw.println(PUBLIC_CLASS + nomeFiltroSelecao + " extends FilterSelectAction<" + nomeEntity + ", " + nomeClassFacade
							+ "> {");
				}

				pw.println("}");
				pw.flush();
			}
		} catch (final IOException ex) {
			LogUtils.generate(ex);
			processingEnv.getMessager().printMessage(Kind.ERROR, ex.toString(), pacoteElement);
		}
	}

	/**
	 * Generates a final holder class with a private constructor and one static factory returning
	 * ClientJpaqlBuilder.newInstance(Entity.class). It has no ArchConfiguration, confidential or
	 * audited guard, so every base entity gets one.
	 */
	public static void generateClientJpaqlBuilder(final ProcessingEnvironment processingEnv, final Element element) {

		final TypeMirror baseEntity = processingEnv.getElementUtils().getTypeElement(IBaseEntity.class.getName()).asType();

		if (!processingEnv.getTypeUtils().isAssignable(element.asType(), baseEntity)) {
			return;
		}

		final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
		final TypeElement classeElement = (TypeElement) element;

		try {
			final String nomePacoteEntity = classeElement.getQualifiedName().toString();
			final String nomeEntity = classeElement.getSimpleName().toString();
			final String nomePacote = nomePacoteEntity.replace(nomeEntity, "");
			// Example: ItemEntity gives "ItemJpaqlBuilder", created as
			// "com.app.entity.ItemJpaqlBuilder".
			final String nomeClassBuilder = nomeEntity.replace(ENTITY, "JpaqlBuilder");
			final String pacoteClassJpaqlBuilder = nomePacote.concat(nomeClassBuilder);

			if (processingEnv.getElementUtils().getTypeElement(pacoteClassJpaqlBuilder) != null) {
				return;
			}

			final JavaFileObject f = processingEnv.getFiler().createSourceFile(pacoteClassJpaqlBuilder);
			processingEnv.getMessager().printMessage(Kind.NOTE, ARCH_GERANDO_CLASSE + pacoteClassJpaqlBuilder);

			try (final Writer w = f.openWriter()) {

				final PrintWriter pw = new PrintWriter(w);
				pw.println(PACKAGE + pacoteElement.getQualifiedName().toString() + ";");
				pw.println("");
				ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);
				pw.println("import com.pelredex.jpa.api.ClientJpaql;");
				pw.println("import com.pelredex.jpa.api.ClientJpaqlBuilder;");
				pw.println("");

				if (element.getAnnotation(Deprecated.class) != null) {
					pw.println(DEPRECATED);
				}

				pw.println(PUBLIC_FINAL_CLASS + nomeClassBuilder + " {");
				pw.println("");
				pw.println("\tprivate " + nomeClassBuilder + "() {");
				pw.println("\t}");
				pw.println("");
				// Generated factory: "public static ClientJpaql<ItemEntity> newInstance()", bound
				// to the entity's class literal.
				pw.println("\tpublic static ClientJpaql<" + nomeEntity + "> newInstance() {");
				pw.println("\t\treturn ClientJpaqlBuilder.newInstance(" + nomeEntity + ".class);");
				pw.println("\t}");
				pw.println("}");
				pw.flush();
			}
		} catch (final IOException ex) {
			LogUtils.generate(ex);
			processingEnv.getMessager().printMessage(Kind.ERROR, ex.toString(), pacoteElement);
		}
	}

	/**
	 * Generates the facade for a base entity under the Fachada name, choosing CrudFacade or
	 * BaseFacade by whether the entity is also a CRUD entity.
	 */
	public static void generateFacade(final ProcessingEnvironment processingEnv, final Element element) {

		final TypeMirror baseEntity = processingEnv.getElementUtils().getTypeElement(IBaseEntity.class.getName()).asType();

		if (!processingEnv.getTypeUtils().isAssignable(element.asType(), baseEntity)) {
			return;
		}

		final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
		final TypeElement classeElement = (TypeElement) element;

		try {
			final String nomePacoteEntity = classeElement.getQualifiedName().toString();
			final String nomeEntity = classeElement.getSimpleName().toString();
			final String nomePacote = nomePacoteEntity.replace(nomeEntity, "");
			// A char plus a String concatenates into a String: ItemEntity gives "IItemManager",
			// the interface that generateIManager writes.
			final String nomeClassIManager = 'I' + nomeEntity.replace(ENTITY, MANAGER);
			final String nomeClassFachada = nomeEntity.replace(ENTITY, FACHADA);
			final String pacoteClassFachada = nomePacote.concat(nomeClassFachada);

			// A hand-written facade under either naming convention, ItemFachada or ItemFacade,
			// stops generation, so at most one of the two exists.
			if (processingEnv.getElementUtils().getTypeElement(pacoteClassFachada) != null
					|| processingEnv.getElementUtils().getTypeElement(pacoteClassFachada.replace(FACHADA, "Facade")) != null) {
				return;
			}

			final TypeMirror crudEntity = processingEnv.getElementUtils().getTypeElement(ICrudEntity.class.getName()).asType();
			// The same flag selects both the import and the superclass below, so the two always
			// agree.
			final boolean crud = processingEnv.getTypeUtils().isAssignable(element.asType(), crudEntity);

			final JavaFileObject f = processingEnv.getFiler().createSourceFile(pacoteClassFachada);
			processingEnv.getMessager().printMessage(Kind.NOTE, ARCH_GERANDO_CLASSE + pacoteClassFachada);

			try (final Writer w = f.openWriter()) {
				final PrintWriter pw = new PrintWriter(w);
				pw.println(PACKAGE + pacoteElement.getQualifiedName().toString() + ";");
				pw.println("");
				ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);
				pw.println("import com.pelredex.crud.facade." + (crud ? "Crud" : "Base") + "Facade;");
				pw.println("");

				if (element.getAnnotation(Deprecated.class) != null) {
					pw.println(DEPRECATED);
				}

				// Output for a CRUD entity: "public class ItemFachada extends
				// CrudFacade<ItemEntity, IItemManager> {".
				pw.println(PUBLIC_CLASS + nomeClassFachada + " extends " + (crud ? "Crud" : "Base") + "Facade<" + nomeEntity + ", "
						+ nomeClassIManager + "> {");
				pw.println("");
				pw.println("}");
				pw.flush();
			}
		} catch (final IOException ex) {
			LogUtils.generate(ex);
			processingEnv.getMessager().printMessage(Kind.ERROR, ex.toString(), pacoteElement);
		}
	}

	/**
	 * Generates the manager interface I<Name>Manager, extending ICrudManager for CRUD entities and
	 * IBaseManager otherwise.
	 */
	public static void generateIManager(final ProcessingEnvironment processingEnv, final Element element) {

		final TypeMirror baseEntity = processingEnv.getElementUtils().getTypeElement(IBaseEntity.class.getName()).asType();

		if (!processingEnv.getTypeUtils().isAssignable(element.asType(), baseEntity)) {
			return;
		}

		final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
		final TypeElement classeElement = (TypeElement) element;

		try {
			final String nomePacoteEntity = classeElement.getQualifiedName().toString();
			final String nomeEntity = classeElement.getSimpleName().toString();
			final String nomePacote = nomePacoteEntity.replace(nomeEntity, "");
			final String nomeClassIManager = 'I' + nomeEntity.replace(ENTITY, MANAGER);
			final String pacoteClassIManager = nomePacote.concat(nomeClassIManager);

			if (processingEnv.getElementUtils().getTypeElement(pacoteClassIManager) != null) {
				return;
			}

			final TypeMirror crudEntity = processingEnv.getElementUtils().getTypeElement(ICrudEntity.class.getName()).asType();
			final boolean crud = processingEnv.getTypeUtils().isAssignable(element.asType(), crudEntity);

			final JavaFileObject f = processingEnv.getFiler().createSourceFile(pacoteClassIManager);
			processingEnv.getMessager().printMessage(Kind.NOTE, ARCH_GERANDO_CLASSE + pacoteClassIManager);

			try (final Writer w = f.openWriter()) {
				final PrintWriter pw = new PrintWriter(w);
				pw.println(PACKAGE + pacoteElement.getQualifiedName().toString() + ";");
				pw.println("");
				ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);
				pw.println("import com.pelredex.crud.manager.I" + (crud ? "Crud" : "Base") + "Manager;");
				pw.println("");

				if (element.getAnnotation(Deprecated.class) != null) {
					pw.println(DEPRECATED);
				}

				// Output for a CRUD entity: "public interface IItemManager extends
				// ICrudManager<ItemEntity> {".
				pw.println(PUBLIC_INTERFACE + nomeClassIManager + " extends I" + (crud ? "Crud" : "Base") + "Manager<" + nomeEntity + "> {");
				pw.println("");
				pw.println("}");
				pw.flush();
			}
		} catch (final IOException ex) {
			LogUtils.generate(ex);
			processingEnv.getMessager().printMessage(Kind.ERROR, ex.toString(), pacoteElement);
		}
	}

	/**
	 * Generates the manager class that extends CrudManager or BaseManager and implements the
	 * interface generated by generateIManager, which must resolve for the output to compile.
	 */
	public static void generateManager(final ProcessingEnvironment processingEnv, final Element element) {

		final TypeMirror baseEntity = processingEnv.getElementUtils().getTypeElement(IBaseEntity.class.getName()).asType();

		if (!processingEnv.getTypeUtils().isAssignable(element.asType(), baseEntity)) {
			return;
		}

		final PackageElement pacoteElement = (PackageElement) element.getEnclosingElement();
		final TypeElement classeElement = (TypeElement) element;

		try {
			final String nomePacoteEntity = classeElement.getQualifiedName().toString();
			final String nomeEntity = classeElement.getSimpleName().toString();
			final String nomePacote = nomePacoteEntity.replace(nomeEntity, "");
			final String nomeClassManager = nomeEntity.replace(ENTITY, MANAGER);
			final String nomeInterfaceIManager = 'I' + nomeEntity.replace(ENTITY, MANAGER);
			final String pacoteClassManager = nomePacote.concat(nomeClassManager);

			if (processingEnv.getElementUtils().getTypeElement(pacoteClassManager) != null) {
				return;
			}

			final TypeMirror crudEntity = processingEnv.getElementUtils().getTypeElement(ICrudEntity.class.getName()).asType();
			final boolean crud = processingEnv.getTypeUtils().isAssignable(element.asType(), crudEntity);

			final JavaFileObject f = processingEnv.getFiler().createSourceFile(pacoteClassManager);
			processingEnv.getMessager().printMessage(Kind.NOTE, ARCH_GERANDO_CLASSE + pacoteClassManager);

			try (final Writer w = f.openWriter()) {
				final PrintWriter pw = new PrintWriter(w);
				pw.println(PACKAGE + pacoteElement.getQualifiedName().toString() + ";");
				pw.println("");
				ajustPackageOldVersion(pacoteElement.getQualifiedName().toString(), pw);
				// Concatenating the MANAGER constant yields "CrudManager" or "BaseManager" as the
				// imported class.
				pw.println("import com.pelredex.crud.manager." + (crud ? "Crud" : "Base") + MANAGER + ";");
				pw.println("");

				if (element.getAnnotation(Deprecated.class) != null) {
					pw.println(DEPRECATED);
				}

				// Output for a CRUD entity: "public class ItemManager extends
				// CrudManager<ItemEntity> implements IItemManager {".
				pw.println(PUBLIC_CLASS + nomeClassManager + " extends " + (crud ? "Crud" : "Base") + "Manager<" + nomeEntity
						+ "> implements " + nomeInterfaceIManager + " {");
				pw.println("");
				pw.println("}");
				pw.flush();
			}
		} catch (final IOException ex) {
			LogUtils.generate(ex);
			processingEnv.getMessager().printMessage(Kind.ERROR, ex.toString(), pacoteElement);
		}
	}

	/**
	 * Warns when any direct supertype of the element is one of the four manager types. The method
	 * does not check for any EJB annotation, so the caller decides which elements reach it.
	 */
	public static void validManagerStateless(final ProcessingEnvironment processingEnv, final Element element) {

		final TypeMirror ibaseManager = processingEnv.getElementUtils().getTypeElement(IBaseManager.class.getName()).asType();
		final TypeMirror baseManager = processingEnv.getElementUtils().getTypeElement(BaseManager.class.getName()).asType();
		final TypeMirror icrudManager = processingEnv.getElementUtils().getTypeElement(ICrudManager.class.getName()).asType();
		final TypeMirror crudManager = processingEnv.getElementUtils().getTypeElement(CrudManager.class.getName()).asType();

		// Elements are compared instead of types, so type arguments are ignored:
		// CrudManager<ItemEntity> matches CrudManager. Each direct supertype is cast to
		// DeclaredType, which assumes declared supertypes only.
		if (processingEnv.getTypeUtils().directSupertypes(element.asType()).stream().noneMatch(typeMirror -> ((DeclaredType) typeMirror)
				.asElement().equals(((DeclaredType) ibaseManager).asElement())
				|| ((DeclaredType) typeMirror).asElement().equals(((DeclaredType) baseManager).asElement())
				|| ((DeclaredType) typeMirror).asElement().equals(((DeclaredType) icrudManager).asElement())
				|| ((DeclaredType) typeMirror).asElement().equals(((DeclaredType) crudManager).asElement()))) {
			return;
		}

		processingEnv.getMessager().printMessage(Kind.WARNING, "ARCH WARNING: O Manager não precisa mais conter "
				+ "anotação de EJB (@Local ou @Stateless). Remova a anotação", element);
	}

	/**
	 * Runs three independent checks, and each failing one reports its own error, so one annotation
	 * can produce up to three messages.
	 */
	public static void validaSearchField(final ProcessingEnvironment processingEnv, final Element element,
			final ArchSearchField anotacao) {

		// A field of type ENTIDADE must be hidden; any element kind is checked here.
		if (!anotacao.hide() && FieldType.ENTIDADE.equals(anotacao.type())) {
			processingEnv.getMessager().printMessage(Kind.ERROR, "ARCH ERROR: @ArchSearchField com atributo "
					+ "type = FieldType.ENTIDADE e hide = false não permitido", element);
		}

		// On a package declaration the annotation cannot infer the entity, so clazzEntity must be
		// set explicitly.
		if (ElementKind.PACKAGE.equals(element.getKind()) && anotacao.toString().contains(CLAZZ_ENTITY_EQUAL_VOID)) {
			processingEnv.getMessager().printMessage(Kind.ERROR,
					"ARCH ERROR: @ArchSearchField clazzEntity não informado na declaração de classe/pacote", element);
		}

		// isClass() also counts enums. On a class or package, a visible field needs an attribute
		// or a whereJpa; a hidden one needs neither.
		if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind()))
				&& anotacao.attribute().isEmpty() && anotacao.whereJpa().isEmpty() && !anotacao.hide()) {
			processingEnv.getMessager().printMessage(Kind.ERROR,
					"ARCH ERROR: @ArchSearchField attribute or whereJpa não informado na declaração de classe/pacote", element);
		}
	}

	/**
	 * Same pattern as validaSearchField, without the ENTIDADE rule and without a whereJpa
	 * alternative: a visible combobox on a class or package must name an attribute.
	 */
	public static void validaSearchFieldCombobox(final ProcessingEnvironment processingEnv, final Element element,
			final ArchSearchFieldCombobox anotacao) {

		if (ElementKind.PACKAGE.equals(element.getKind()) && anotacao.toString().contains(CLAZZ_ENTITY_EQUAL_VOID)) {
			processingEnv.getMessager().printMessage(Kind.ERROR,
					"ARCH ERROR: @ArchSearchFieldCombobox clazzEntity não informado na declaração de classe/pacote", element);
		}

		if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind()))
				&& anotacao.attribute().isEmpty() && !anotacao.hide()) {
			processingEnv.getMessager().printMessage(Kind.ERROR,
					"ARCH ERROR: @ArchSearchFieldCombobox attribute não informado na declaração de classe/pacote", element);
		}
	}

	/**
	 * The only rule for this annotation: clazzEntity is required when it is declared on a package.
	 */
	public static void validaSearchFieldComboboxCommandJpa(final ProcessingEnvironment processingEnv, final Element element,
			final ArchSearchFieldComboboxCommandJpa anotacao) {

		if (ElementKind.PACKAGE.equals(element.getKind()) && anotacao.toString().contains(CLAZZ_ENTITY_EQUAL_VOID)) {
			processingEnv.getMessager().printMessage(Kind.ERROR,
					"ARCH ERROR: @ArchSearchFieldComboboxCommandJpa clazzEntity não informado na declaração de classe/pacote", element);
		}
	}

	/**
	 * Same rules as the clazzEntity and attribute/whereJpa checks of validaSearchField.
	 */
	public static void validaSearchFieldCheckbox(final ProcessingEnvironment processingEnv, final Element element,
			final ArchSearchFieldCheckbox anotacao) {

		if (ElementKind.PACKAGE.equals(element.getKind()) && anotacao.toString().contains(CLAZZ_ENTITY_EQUAL_VOID)) {
			processingEnv.getMessager().printMessage(Kind.ERROR,
					"ARCH ERROR: @ArchSearchFieldCheckbox clazzEntity não informado na declaração de classe/pacote", element);
		}

		if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind()))
				&& anotacao.attribute().isEmpty() && anotacao.whereJpa().isEmpty() && !anotacao.hide()) {
			processingEnv.getMessager().printMessage(Kind.ERROR,
					"ARCH ERROR: @ArchSearchFieldCheckbox attribute or whereJpa não informado na declaração de classe/pacote", element);
		}
	}

	/**
	 * The attribute is required on a class or package even when clazzEntity is given; clazzEntity
	 * is further required on a package.
	 */
	public static void validaColumnDataTable(final ProcessingEnvironment processingEnv, final Element element,
			final ArchColumnDataTable columnDataTable) {

		if ((element.getKind().isClass() || ElementKind.PACKAGE.equals(element.getKind())) && columnDataTable.attribute().isEmpty()) {
			processingEnv.getMessager().printMessage(Kind.ERROR,
					"ARCH ERROR: @ArchColumnDataTable attribute não informado na declaração de classe", element);
		}

		if (ElementKind.PACKAGE.equals(element.getKind()) && columnDataTable.toString().contains(CLAZZ_ENTITY_EQUAL_VOID)) {
			processingEnv.getMessager().printMessage(Kind.ERROR,
					"ARCH ERROR: @ArchColumnDataTable clazzEntity não informado na declaração de classe", element);
		}
	}

	/**
	 * Looks for a field with exactly the given simple name among the declared fields, then repeats
	 * the search in each superclass. Example: "id" declared only in a base class is found on the
	 * second level.
	 */
	public static boolean existsField(final ProcessingEnvironment processingEnv, final TypeElement classeElement, final String field) {

		for (final Element ee : classeElement.getEnclosedElements()) {

			// Only fields count; a method or nested type with the same name does not match, and
			// contentEquals is case-sensitive.
			if (ee.getKind() == ElementKind.FIELD && ee.getSimpleName().contentEquals(field)) {
				return true;
			}
		}

		if (classeElement.getSuperclass() != null && classeElement.getSuperclass().getKind() == TypeKind.DECLARED) {
			// the top of the hierarchy has no superclass element to search; the element of a
			// generic superclass is taken from its type, whose name carries the type arguments
			final TypeElement superElement = (TypeElement) ((DeclaredType) classeElement.getSuperclass()).asElement();
			// Recursion walks up the superclass chain until java.lang.Object.
			return existsField(processingEnv, superElement, field);
		}

		// Reached when the superclass kind is NONE, as for java.lang.Object or an interface.
		return false;
	}

	private static void ajustPackageOldVersion(final String namePackage, final PrintWriter pw) {

		// Compatibility with old architecture
		if (namePackage.endsWith(".entity")) {
			// Every "entity" occurrence is replaced: package "com.app.entity" gives "import
			// com.app.fachada.*;" followed by a blank line.
			pw.println("import " + namePackage.replace("entity", "fachada.*") + ";\n");
		}
	}

	/**
	 * True only when none of the four standard CDI scope annotations is present.
	 */
	private static boolean isNotAnnotationCdiScoped(final Element element) {
		return element.getAnnotation(RequestScoped.class) == null && element.getAnnotation(ViewScoped.class) == null
				&& element.getAnnotation(SessionScoped.class) == null && element.getAnnotation(ApplicationScoped.class) == null;
	}

	/**
	 * True only when none of the four Arch scope annotations is present.
	 */
	private static boolean isNotAnnotationArchScoped(final Element element) {
		return element.getAnnotation(ArchRequestScoped.class) == null && element.getAnnotation(ArchViewScoped.class) == null
				&& element.getAnnotation(ArchSessionScoped.class) == null && element.getAnnotation(ArchApplicationScoped.class) == null;
	}
}
