package com.pelredex.crud.action;

import com.pelredex.crud.search.ISearch;
import com.pelredex.report.ReportBuilder;

import java.io.Serializable;
import java.util.Collection;

import org.primefaces.model.StreamedContent;

/**
 * <h1>Interface com operação para gerar dados da listagem em excel ou pdf</h1>
 */
public interface IReportList extends Serializable {

	/**
	 * <p>
	 * Gera o excel da listagem.
	 * <p>
	 * 
	 * @param listaDados
	 *            Lista de dados para exportação.
	 * @param columnsList
	 *            Lista de colunas da tabela.
	 * @return Arquivo gerado.
	 */
	StreamedContent exportExcel(Collection<?> listaDados, ColumnsList columnsList);

	/**
	 * <p>
	 * Gera o PDF com o relatório.
	 * <p>
	 * 
	 * @param classEntity
	 *            Classe da entidade do sistema.
	 * @param search
	 *            Search que pode ter cabeçalho no relatório com as opções utilizadas.
	 * @param listaDados
	 *            Dados obtidos na pesquisa do relatório.
	 * @param columnsList
	 *            Lista de colunas para exibição.
	 * @return Arquivo PDF.
	 */
	StreamedContent exportPdf(Class<?> classEntity, ISearch<?> search, Collection<?> listaDados,
			ColumnsList columnsList);

	/**
	 * <p>
	 * Configura as colunas de dados no relatório.
	 * <p>
	 * 
	 * @param reportBuilder
	 *            Gerador de relatório.
	 * @param classEntity
	 *            Classe da entidade do sistema.
	 * @param columnsList
	 *            Lista de colunas com a posição das informações no relatório.
	 */
	void configColumns(ReportBuilder reportBuilder, Class<?> classEntity, ColumnsList columnsList);

}
