/*
 * Produces reports with JasperReports from a list of beans, wrapped in a
 * JRBeanCollectionDataSource, plus a parameter map. Two methods fill a compiled report by file
 * name and write it straight into the current JSF servlet response, as an inline PDF or an Excel
 * attachment, and then end the JSF response. The third finds the compiled report on disk or on the
 * classpath, merges in shared application parameters, and writes a PDF to a temporary file whose
 * path it returns. Failures are logged or shown as a JSF message instead of being thrown.
 */
package com.pelredex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.enterprise.inject.Vetoed;
import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporter;

@Vetoed
public final class JasperReportsUtils {

	public static void visualizaJasperEmPdf(final String nomeArquivoJasper, final List<?> listaDados,
			final Map<String, Object> parametros) {

		FacesContext facesContext = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();

		try {

			JRDataSource dados = new JRBeanCollectionDataSource(listaDados);
			// nomeArquivoJasper is the file name of a compiled report. If filling fails, the
			// response is not touched and the error is only logged.
			JasperPrint impressoraJasper = JasperFillManager.fillReport(nomeArquivoJasper, parametros, dados);
			ServletOutputStream streamDeSaida = response.getOutputStream();

			response.setContentType("application/pdf");
			response.setHeader("Content-disposition", "inline; filename=\"relatorio.pdf\"");

			JasperExportManager.exportReportToPdfStream(impressoraJasper, streamDeSaida);
			// responseComplete stops JSF from rendering a page after the PDF bytes, so no page
			// markup follows the report in the response.
			facesContext.responseComplete();
		} catch (JRException | IOException e) {
			LogUtils.generate(e);
		}
	}

	public static void visualizaJasperEmExcel(final String nomeArquivoJasper, final List<?> listaDados,
			final Map<String, Object> parametros) {

		FacesContext facesContext = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) facesContext.getExternalContext().getResponse();

		try {

			// Filled before the response is touched, as for the PDF.
			JRDataSource dados = new JRBeanCollectionDataSource(listaDados);
			JasperPrint impressoraJasper = JasperFillManager.fillReport(nomeArquivoJasper, parametros, dados);

			ServletOutputStream streamDeSaida = response.getOutputStream();
			response.setContentType("application/vnd.ms-excel");

			response.setHeader("Content-disposition", "attachment; filename=\"relatorio.xls\"");

			JRXlsExporter exporter = new JRXlsExporter();

			exporter.setParameter(JRXlsExporterParameter.JASPER_PRINT, impressoraJasper);
			exporter.setParameter(JRXlsExporterParameter.OUTPUT_STREAM, streamDeSaida);
			// The exporter uses a white page background and puts each report page on its own
			// sheet, so a three-page report gives a workbook with three sheets.
			exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.TRUE);
			exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.TRUE);

			exporter.exportReport();
			facesContext.responseComplete();

		} catch (JRException | IOException e) {
			LogUtils.generate(e);
		}
	}

	public static String geraArquivoPDF(final List<?> lista, final String nomeRelatorio,
			final Map<String, Object> parametros) {

		// Shared report parameters stored as an application attribute are copied into the caller's
		// map, so that map must be mutable and is changed in place. When a key is present in both,
		// the shared value wins.
		@SuppressWarnings("unchecked")
		Map<String, Object> parametrosGeral = (Map<String, Object>) JsfUtils.getAttributeAplication("parametrosRelatorio");

		if (parametrosGeral != null) {

			Set<String> listaChave = parametrosGeral.keySet();

			for (String chave : listaChave) {
				parametros.put(chave, parametrosGeral.get(chave));
			}
		}

		try {

			InputStream relatorio;
			// The disk copy comes first. For nomeRelatorio "vendas" the path is
			// JsfUtils.getPath("relatorios") + "vendas.jasper", and only if no such file exists is
			// "/relatorios/vendas.jasper" loaded from the classpath.
			String arquivo = JsfUtils.getPath("relatorios") + nomeRelatorio + ".jasper";

			if (new File(arquivo).exists()) {
                relatorio = new FileInputStream(arquivo);
            } else {
                relatorio = JsfUtils.class.getResourceAsStream("/relatorios/" + nomeRelatorio + ".jasper");
            }

			if (relatorio == null) {
				throw new JRException("Não foi possivel localizar o relatorio " + nomeRelatorio + ".jasper");
			}

			// The report stream is closed on every path.
			try (InputStream entrada = relatorio) {
				JasperPrint impressoraJasper = JasperFillManager.fillReport(entrada, parametros, new JRBeanCollectionDataSource(lista));
				// File.createTempFile rejects a prefix shorter than three characters with
				// IllegalArgumentException, which the catch below does not handle. Nothing here
				// deletes the file, so the caller owns it.
				File file = File.createTempFile(nomeRelatorio, ".pdf");

				JasperExportManager.exportReportToPdfFile(impressoraJasper, file.getAbsolutePath());

				return file.getAbsolutePath();
			}
		} catch (IOException | JRException ex) {
			// Errors reach the user as a JSF error message and the method returns null, so callers
			// must check the result.
			JsfUtils.addMessageError(ex);
		}

		return null;
	}
}
