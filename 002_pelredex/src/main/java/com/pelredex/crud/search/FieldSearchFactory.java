/*
 * Builds FieldSearch filters from ArchSearchField annotations and puts them into the caller's map,
 * keyed by generated id. Annotations are read from four sources in order: the entity's declared
 * fields, the entity class, the entity's package, and then the action class when one is given.
 * Each source also reads the ArchSearchField entries nested in ArchSearchTab groups. Every
 * annotation ends in the private addSearchField, which resolves the attribute name, label, id,
 * attribute type and default condition before storing the filter.
 */
package com.pelredex.crud.search;

import com.pelredex.annotation.ArchSearchField;
import com.pelredex.annotation.ArchSearchTab;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.IBaseListAction;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

/**
 * Classe responsável por criar os campos de pesquisa a partir da anotação
 * {@link ArchSearchField}, declarada nos atributos, na classe ou no pacote
 * (package-info.java).
 */
final class FieldSearchFactory {

	private FieldSearchFactory() {
	}

	/**
	 * Entries are stored with Map.put, so a filter whose generated id already exists replaces the
	 * earlier one.
	 */
	static void addSearchField(Class<?> classAction, Class<?> classEntity, Map<String, FieldSearch> mapFieldSearch) {
		createFromFields(classEntity, mapFieldSearch);
		createFromClass(classEntity, mapFieldSearch);
		createFromPackage(classEntity, mapFieldSearch);
		if (classAction != null){
			createFromClass(classAction, mapFieldSearch);
		}
	}

	/**
	 * For an IBaseListAction, the entity is its first generic type argument; the annotations are
	 * still read from the passed class's own package.
	 */
	private static void createFromPackage(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		Class<?> classEntity;
		if (IBaseListAction.class.isAssignableFrom(classActionEntity)){
			classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
		} else {
			classEntity = classActionEntity;
		}
		createFromPackage(null, classActionEntity.getPackage().getAnnotationsByType(ArchSearchField.class), classEntity, mapFieldSearch);
		for (ArchSearchTab searchTab : classActionEntity.getPackage().getAnnotationsByType(ArchSearchTab.class)) {		
			createFromPackage(searchTab, searchTab.searchFields(), classEntity, mapFieldSearch);
		}
	}
	
	private static void createFromPackage(ArchSearchTab searchTab, ArchSearchField[] searchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		Field field;
		for (ArchSearchField anotacao : searchFields) {
			// A package annotation applies only when clazzEntity is unset or names this entity, so
			// one package can declare filters for several entities.
			if (anotacao.clazzEntity() == void.class || anotacao.clazzEntity() == classActionEntity){
				if (anotacao.clazzEntity() != void.class){
					field = ReflectionUtils.getField(anotacao.clazzEntity(), anotacao.attribute(), true);
				} else {
					field = ReflectionUtils.getField(classActionEntity, anotacao.attribute(), true);
				}
				addSearchField(searchTab, classActionEntity, anotacao, field, mapFieldSearch);
			}
		}
	}

	private static void createFromClass(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		createFromClass(null, classActionEntity.getAnnotationsByType(ArchSearchField.class), classActionEntity, mapFieldSearch);
		for (ArchSearchTab searchTab : classActionEntity.getAnnotationsByType(ArchSearchTab.class)) {		
			createFromClass(searchTab, searchTab.searchFields(), classActionEntity, mapFieldSearch);
		}
	}
	
	private static void createFromClass(ArchSearchTab searchTab, ArchSearchField[] searchFields, Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		Field field;
		for (ArchSearchField anotacao : searchFields) {
			Class<?> classEntity;
			if (IBaseListAction.class.isAssignableFrom(classActionEntity)){
				classEntity = ReflectionUtils.getGenericClass(classActionEntity, 0);
			} else {
				classEntity = classActionEntity;
			}			
			// The field is looked up on the resolved entity, or on clazzEntity when the annotation
			// names one.
			if (anotacao.clazzEntity() == void.class){
				field = ReflectionUtils.getField(classEntity, anotacao.attribute(), false);
			} else {
				field = ReflectionUtils.getField(anotacao.clazzEntity(), anotacao.attribute(), false);
			}
			addSearchField(searchTab, classActionEntity, anotacao, field, mapFieldSearch);
		}
	}	

	private static void createFromFields(Class<?> classActionEntity, Map<String, FieldSearch> mapFieldSearch) {
		for (Field field : classActionEntity.getDeclaredFields()) {
			ArchSearchField[] camposPesquisa = field.getAnnotationsByType(ArchSearchField.class);	
			// A field may carry repeated ArchSearchField annotations, and each becomes its own
			// filter with that field as its source.
			Arrays.stream(camposPesquisa).forEach(searchField -> addSearchField(null, classActionEntity, searchField, field, mapFieldSearch));
			ArchSearchTab[] searchTabs = field.getAnnotationsByType(ArchSearchTab.class);
			if (searchTabs != null){
				for (ArchSearchTab searchTab : searchTabs) {	
					camposPesquisa = searchTab.searchFields();
					Arrays.stream(camposPesquisa).forEach(searchField -> addSearchField(searchTab, classActionEntity, searchField, field, mapFieldSearch));
				}	
			}
		}
	}	

	private static void addSearchField(ArchSearchTab searchTab, Class<?> clazzEntity, ArchSearchField anotacao, Field field, Map<String, FieldSearch> mapFieldSearch) {
		// An empty attribute falls back to the field name. The label key defaults to "label." plus
		// the attribute, so attribute "nome" gives the key "label.nome", which is then resolved
		// through BundleUtils.
		String atributo = anotacao.attribute().isEmpty() && field != null ? field.getName() : anotacao.attribute();
		String descricao = anotacao.label() != null && !anotacao.label().isEmpty() ? anotacao.label() : "label.".concat(atributo);
		descricao = BundleUtils.messageBundle(descricao);
		String id = GenerateIdFieldSearch.createId(clazzEntity, anotacao.annotationType(), anotacao.id(), atributo, mapFieldSearch);
		Class<?> attributeType = null;
		if (field != null){
			attributeType  = field.getType();
		}
		// The attribute type comes from the field, else from the annotation's enumeration, else it
		// falls back to String after a warning.
		if (attributeType == null && anotacao.enumeration() != void.class){
			attributeType = anotacao.enumeration();
		}
		if (attributeType == null){
			LogUtils.warning("ARCH WARNING: @ArchSearchField n\u00e3o identificou o tipo de campo " + anotacao);
			attributeType = String.class;
		}
		ConditionSearchType condition = anotacao.condition();
		// EQUAL on DESCRICAO or NOME is turned into CONTAINS, so these text filters match
		// partially by default.
		if (condition == ConditionSearchType.EQUAL && (anotacao.type() == FieldType.DESCRICAO || anotacao.type() == FieldType.NOME)){
			condition = ConditionSearchType.CONTAINS;
		} 
		// Every filter is tagged with ArchSearchField and clearValueByAction. Without a tab, it
		// goes to label.principal with order 0.
		mapFieldSearch.put(
				id,
				FieldSearch.createInstance()
				.withAnnotation(ArchSearchField.class)
				.withClearValueByAction()
				.withClassAttribute(attributeType)
				.withType(anotacao.type())
				.withId(id)
				.withAttribute(atributo)
				.withDescription(descricao)
				.withCondition(condition)
				.withHide(anotacao.hide())
				.withVisibleCondition(anotacao.visibleCondition())
				.withLine(anotacao.row())
				.withColumn(anotacao.column())
				.withWhere(anotacao.whereJpa())
				.withSpan(anotacao.span())
				.withTooltip(anotacao.toolTip().isEmpty() ? "" : BundleUtils.messageBundle(anotacao.toolTip()))
				.withTabName(searchTab == null ? "label.principal" : searchTab.name())
				.withTabOrder(searchTab == null ? 0 : searchTab.order()));
	}

}
