package com.pelredex.crud.action;

import com.pelredex.type.FieldType;

import java.io.Serializable;

/**
 * Coluna de uma dataTable (de {@link com.pelredex.annotation.ArchColumnDataTable}).
 */
public interface IColumnList extends Serializable {

	/**
	 * @return Atributo da entidade, com caminho (ex: "obj.attr").
	 */
	String getAtributo();

	/**
	 * @return Título da coluna, já traduzido pelo bundle.
	 */
	String getTitulo();

	FieldType getTipo();

	/**
	 * @return Largura em pixels; 0 usa a largura padrão do tipo.
	 */
	Integer getTamanho();

}
