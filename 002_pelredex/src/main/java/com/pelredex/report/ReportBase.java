/*
 * Base report that keeps named parameters in a map and turns subclass-supplied data into a
 * downloadable file through JasperReports. processReport runs beforeProcess, fills the template
 * from getData and the parameter map, and exports the result in memory as PDF or XLSX according to
 * typeReport. Every failure path returns null. A ValidationException becomes a JSF error message,
 * and an empty data set shows a warning. generatePdf uses the same fill step but writes a
 * temporary PDF file.
 */
package com.pelredex.report;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.ValidationException;
import com.pelredex.type.FileType;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.JsfUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

public abstract class ReportBase implements IReportBase {

    /**
     * The map goes straight to fillReport, so keys must match the template's parameter names.
     * Values persist across runs until removed or cleared.
     */
    private Map<String, Object> parametros;

    public ReportBase() {
        // cria parametro
        parametros = new HashMap<>();
    }

    @Override
    public void addParam(final String chave, final Object conteudo) {
        parametros.put(chave, conteudo);
    }

    @Override
    public Object getParam(final String chave) {
        return parametros.get(chave);
    }

    @Override
    public void removeParam(final String chave) {
        parametros.remove(chave);
    }

    @Override
    public void clearParam() {
        parametros.clear();
    }

    @Override
    public StreamedContent processReport() {
        // beforeProcess runs before any data is read, so a validation failure stops the run
        // without querying data.
        try {
            // before process report
            beforeProcess();
            // processa os dados do jasper
            JasperPrint jasperPrint = processaDadosJasper();
            // A null print means getData was empty and the warning has already been shown.
            if (jasperPrint == null) {
                return null;
            }
            // The report is exported in memory, so no temporary file is written.
            if (typeReport() == FileType.PDF) {
                InputStream pdfStream = new ByteArrayInputStream(JasperExportManager.exportReportToPdf(jasperPrint));
                return new DefaultStreamedContent(pdfStream, "application/pdf", fileName() + ".pdf");
            } else if (typeReport() == FileType.EXCEL) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                JRXlsxExporter exporter = new JRXlsxExporter();
                exporter.setExporterInput(new SimpleExporterInput(jasperPrint));
                exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(outputStream));
                SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
                // Each page goes to its own sheet, numeric and date cells keep their type, and row
                // spans stay merged.
                configuration.setOnePagePerSheet(true);
                configuration.setDetectCellType(true);
                configuration.setCollapseRowSpan(false);
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                return new DefaultStreamedContent(new ByteArrayInputStream(outputStream.toByteArray()),
                        FileType.EXCEL.getContentType(), fileName() + ".xlsx");
            }
            return null;
        } catch (ValidationException ex) {
            // Validation failures are shown to the user; any other exception is only printed, and
            // the caller gets null either way.
            JsfUtils.addMessageError(ex);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public File generatePdf() {
        try {
            // Unlike processReport, this does not call beforeProcess and does not consult
            // typeReport.
            JasperPrint impressoraJasper = processaDadosJasper();
            // createTempFile needs a prefix of at least three characters. A shorter fileName
            // throws, which the catch below turns into null.
            final File arquivoPdfGeracao = File.createTempFile(fileName(), ".pdf");
            JasperExportManager.exportReportToPdfFile(impressoraJasper, arquivoPdfGeracao.getAbsolutePath());
            return arquivoPdfGeracao;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private JasperPrint processaDadosJasper() throws JRException {

        Collection<?> listaDados = getData();
        // getData must return a collection, not null; an empty one yields a warning and a null
        // print instead of an empty report.
        if (listaDados.isEmpty()) {
            JavaScriptUtils.showMessageHeaderWarning("", BundleUtils.messageBundle("message.naoExisteDadosImpressao"));
            return null;
        }
        JRDataSource dados = new JRBeanCollectionDataSource(listaDados);
        // fileNameJasper is used as the path of a compiled template, and the same parameter map is
        // passed on every fill.
        return JasperFillManager.fillReport(fileNameJasper(), parametros, dados);

    }
}
