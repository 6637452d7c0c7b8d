package com.pelredex.crud.search;

import com.pelredex.annotation.ArchWhereJpa;

import java.util.Map;

/**
 * Classe responsável por criar os campos ocultos de pesquisa a partir da anotação
 * {@link ArchWhereJpa}, declarada na entidade ou no seu pacote (package-info.java).
 */
final class WhereJpaFieldSearchFactory {

	private WhereJpaFieldSearchFactory() {
	}

	/**
	 * The package is read before the class, so a class clause replaces a package clause of the same
	 * id. Parameter values come later through Search.addParamArchWhereJpa.
	 */
	static void createFieldSearch(Class<?> classEntity, Map<String, FieldSearch> mapFieldSearch) {
		if (classEntity.getPackage() != null) {
			createFieldSearch(classEntity.getPackage().getAnnotationsByType(ArchWhereJpa.class), mapFieldSearch);
		}
		createFieldSearch(classEntity.getAnnotationsByType(ArchWhereJpa.class), mapFieldSearch);
	}

	private static void createFieldSearch(ArchWhereJpa[] whereJpas, Map<String, FieldSearch> mapFieldSearch) {
		for (ArchWhereJpa whereJpa : whereJpas) {
			mapFieldSearch.put(
					whereJpa.id(),
					FieldSearch.createInstance()
					.withAnnotation(ArchWhereJpa.class)
					.withId(whereJpa.id())
					.withWhere(whereJpa.whereJpa())
					.withHide(true)
					.ativo(whereJpa.active()));
		}
	}

}
