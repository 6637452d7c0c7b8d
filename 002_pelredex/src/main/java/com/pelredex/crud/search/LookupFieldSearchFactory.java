package com.pelredex.crud.search;

import com.pelredex.annotation.ArchLookup;
import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Classe responsável por criar o campo oculto de pesquisa pelo código da
 * anotação {@link ArchLookup} da entidade (usado por searchCodeLookup).
 */
final class LookupFieldSearchFactory {

	private LookupFieldSearchFactory() {
	}

	/**
	 * Entities without @ArchLookup get no field. The field is hidden, compares with EQUAL and is not
	 * cleared by the screen's clear action.
	 */
	static void createFieldSearch(Class<?> classEntity, String id, Map<String, FieldSearch> mapFieldSearch) {
		ArchLookup lookup = classEntity.getAnnotation(ArchLookup.class);
		if (lookup == null) {
			return;
		}
		Field field = ReflectionUtils.getField(classEntity, lookup.codeAttribute(), true);
		Class<?> attributeType = field == null ? String.class : field.getType();
		mapFieldSearch.put(
				id,
				FieldSearch.createInstance()
				.withAnnotation(ArchLookup.class)
				.withClassAttribute(attributeType)
				.withType(fieldType(attributeType))
				.withId(id)
				.withAttribute(lookup.codeAttribute())
				.withCondition(ConditionSearchType.EQUAL)
				.withHide(true));
	}

	/**
	 * Integer types are numbers, decimals values; anything else is a code.
	 */
	private static FieldType fieldType(Class<?> attributeType) {
		if (attributeType == Long.class || attributeType == long.class || attributeType == Integer.class
				|| attributeType == int.class || attributeType == Short.class || attributeType == short.class) {
			return FieldType.NUMERO;
		}
		if (attributeType == BigDecimal.class || attributeType == Double.class || attributeType == double.class) {
			return FieldType.VALOR;
		}
		return FieldType.CODIGO;
	}

}
