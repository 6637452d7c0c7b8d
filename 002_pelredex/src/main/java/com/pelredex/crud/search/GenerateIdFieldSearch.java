/*
 * Picks a unique search-field id for an entity: the given id, else the attribute name, else a
 * default built from the class name. A counter is then appended until the id is not a key in the
 * map, with a warning when the id had to change.
 */
package com.pelredex.crud.search;

import com.pelredex.util.LogUtils;

import java.util.Map;

class GenerateIdFieldSearch {

	private GenerateIdFieldSearch() {
	}

	static String createId(final Class<?> classeEntidade, final Class<?> anotacao, final String id, final String atributo, final Map<String, FieldSearch> mapFieldSearch) {
		String idAtual = "";
		if (id != null && !id.isEmpty()) {
			idAtual = id;
		} else if (atributo != null && !atributo.isEmpty()) {
			idAtual = atributo;
		}

		if (idAtual.isEmpty()) {
			// For a class named Pessoa this gives id_pessoa.
			idAtual = "id_" + classeEntidade.getSimpleName().substring(0, 1).toLowerCase() + classeEntidade.getSimpleName().substring(1);
		}

		// Appends an increasing suffix until the id is not yet in use
		String idRetorno = idAtual;
		int incrementoId = 0;
		// A key mapped to null counts as free. The map is only read here, so the caller must store
		// the returned id. Example: with id_pessoa and id_pessoa1 taken, the result is id_pessoa2.
		while (mapFieldSearch.get(idRetorno) != null) {
			 incrementoId++;
			 idRetorno = idAtual + incrementoId;
		}
		
		if (incrementoId != 0) {
			LogUtils.warning("CLASSE: " + classeEntidade.getSimpleName() + " ANOTACAO " + anotacao.getName() + " ID [" + idAtual + "] JA UTILIZADO, ALTERADO PARA O ID " + idRetorno);
		}
		
		return idRetorno;
	}
}
