package com.pelredex.crud.action;

import ar.com.fdvs.dj.domain.DJCalculation;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.search.ISearch;
import com.pelredex.report.ReportBuilder;
import com.pelredex.type.FileType;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.ExcelUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRException;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * <h1>Classe com operação para gerar dados da listagem em excel ou pdf</h1>
 */
public class ReportList implements IReportList {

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
	@Override
	public StreamedContent exportExcel(final Collection<?> listaDados, final ColumnsList columnsList) {
		StreamedContent file = null;
		// The workbook is built in memory. Any failure is logged and null is returned.
		try (final ByteArrayOutputStream fos = new ByteArrayOutputStream();) {
			final List<Map<String, Object>> listaRegistro = montaListaRegistro(listaDados, columnsList);
			ExcelUtils.generate("Listagem", "lista", listaRegistro, fos);
			final InputStream inputStream = new ByteArrayInputStream(fos.toByteArray());
			file = new DefaultStreamedContent(inputStream, FileType.EXCEL.getContentType(), "lista.xlsx");
		} catch (final Exception ex) {
			LogUtils.generate(ex);
		}
		return file;
	}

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
	@SuppressWarnings("deprecation")
	@Override
	public StreamedContent exportPdf(final Class<?> classEntity, final ISearch<?> search,
			final Collection<?> listaDados, final ColumnsList columnsList) {
		StreamedContent file = null;
		try {
			// Label key from the entity name, for example PessoaEntity gives "label.pessoa". Every
			// "Entity" in the name is removed.
			final String labelTitle = "label."
					+ CaracterUtils.firstCaracterLowerCase(classEntity.getSimpleName()).replace("Entity", "");
			final ReportBuilder reportBuilder = ReportBuilder.createInstance()
					.setTitle(BundleUtils.messageBundle("label.relatorio") + " "
							+ BundleUtils.messageBundle(labelTitle))
					.setSubtitle(search.getDescriptionFilter()).withListData(listaDados);
			reportBuilder.addGrandTotalLegend("");
			configColumns(reportBuilder, classEntity, columnsList);
			// The file name is the "label.relatorio" text followed directly by the entity name
			// without "Entity".
			file = reportBuilder
					.exportPdf(BundleUtils.messageBundle("label.relatorio")
							+ classEntity.getSimpleName().replace("Entity", ""));
		} catch (final JRException | IOException ex) {
			LogUtils.generate(ex);
		}
		return file;
	}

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
	@Override
	public void configColumns(final ReportBuilder reportBuilder, final Class<?> classEntity,
			final ColumnsList columnsList) {
		// i is 1-based. The first column gets a labelled COUNT footer. Other columns get SUM for
		// Number types other than Long and Integer, such as BigDecimal or Double, and SYSTEM
		// otherwise.
		int i = 0;
		for (final IColumnList columnList : columnsList) {
			i++;
			final Field field = ReflectionUtils.getField(classEntity, columnList.getAtributo());
			// When the attribute is not a field of the entity, the column's declared type is used.
			final Class<?> classField = field == null ? columnList.getTipo().getClassType() : field.getType();
			// A size of 0 means the type's default width.
			final int width = columnList.getTamanho().intValue() == 0 ? columnList.getTipo().getWidthXhtml()
					: columnList.getTamanho();
			reportBuilder.addField(columnList.getTitulo(), columnList.getAtributo(), width, classField);
			if (i == 1) {
				reportBuilder.addGlobalFooterVariable(BundleUtils.messageBundle("label.total") + " - ",
						columnList.getAtributo(), DJCalculation.COUNT);
			} else {
				if (Number.class.isAssignableFrom(classField) && !Long.class.isAssignableFrom(classField)
						&& !Integer.class.isAssignableFrom(classField)) {
					reportBuilder.addGlobalFooterVariable(columnList.getAtributo(), DJCalculation.SUM);
				} else {
					reportBuilder.addGlobalFooterVariable(columnList.getAtributo(), DJCalculation.SYSTEM);
				}
			}
		}
		// Up to 4 columns prints portrait; 5 or more prints landscape.
		if (reportBuilder.getColumns().size() <= 4) {
			reportBuilder.withPortraitOrientation();
		} else {
			reportBuilder.withLandscapeOrientation();
		}
	}

	/**
	 * Each row becomes a map keyed by column title, kept in column order. Duplicate titles
	 * overwrite each other. Values are formatted as the data table shows them.
	 */
	private static List<Map<String, Object>> montaListaRegistro(final Collection<?> listaDados,
			final ColumnsList columnsList) {
		return listaDados.stream().map(line -> {
			final Map<String, Object> mapRegistro = new LinkedHashMap<>();
			columnsList.stream().forEach(column -> {
				final Object valorOriginal = ReflectionUtils.getValueByName(line, column.getAtributo());
				final String valorFormatado = JsfUtils.formatColumnDataTable(column.getTipo(), valorOriginal);
				mapRegistro.put(column.getTitulo(), valorFormatado);
			});
			return mapRegistro;
		}).collect(Collectors.toList());
	}

}
