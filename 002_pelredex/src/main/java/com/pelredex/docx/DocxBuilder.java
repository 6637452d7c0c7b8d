package com.pelredex.docx;

import com.pelredex.util.ByteUtils;
import com.pelredex.util.LogUtils;

import fr.opensagres.xdocreport.converter.ConverterTypeTo;
import fr.opensagres.xdocreport.converter.Options;
import fr.opensagres.xdocreport.document.IXDocReport;
import fr.opensagres.xdocreport.document.registry.XDocReportRegistry;
import fr.opensagres.xdocreport.template.TemplateEngineKind;
import fr.opensagres.xdocreport.template.formatter.FieldsMetadata;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe responsavel por preencher templates .docx, convertendo-os para pdf
 * e retornando seus conteudos.
 */
public class DocxBuilder {

	private InputStream docxStream;

	private byte[] docxBytes;

	private Map<String, Object> keyValues;

	private List<String> listFieldsMetaDataList;

	public DocxBuilder() {
		// Blank Constructor
		}

	/**
	 * @param docxStream
	 * @return
	 */
	public DocxBuilder fromDocx(final InputStream docxStream) {
		this.docxStream = docxStream;
		return this;
	}

	/**
	 * @param docxBytes
	 * @return
	 */
	public DocxBuilder fromDocx(final byte[] docxBytes) {
		this.docxBytes = docxBytes;
		return this;
	}

	/**
	 * @param fieldMetaData
	 * @return
	 */
	public DocxBuilder addFieldMetaData(final String fieldMetaData) {
		// The list is created on first use.
		if (listFieldsMetaDataList == null) {
			listFieldsMetaDataList = new ArrayList<>();
			}
		listFieldsMetaDataList.add(fieldMetaData);
		return this;
	}

	/**
	 * @param fieldsMetaDataList
	 * @return
	 */
	public DocxBuilder withFieldsMetaDataList(final List<String> fieldsMetaDataList) {
		// Replaces names added earlier; the caller's list itself is kept, and later adds go into
		// it.
		listFieldsMetaDataList = fieldsMetaDataList;
		return this;
	}

	/**
	 * @param key
	 * @param value
	 * @return
	 */
	public DocxBuilder addKeyValue(final String key, final Object value) {
		if (keyValues == null) {
			keyValues = new HashMap<>();
			}
		keyValues.put(key, value);
		return this;
	}

	/**
	 * Recebe o conjunto de chaves/valores para substituicao da template.
	 *
	 * @param keyValues
	 * @return
	 */
	public DocxBuilder withKeyValues(final Map<String, Object> keyValues) {
		// Replaces pairs added earlier; later addKeyValue calls put into the caller's map.
		this.keyValues = keyValues;
		return this;
	}

	/**
	 * Retorna o conteudo do pdf gerado como um array de bytes.
	 *
	 * @return
	 */
	public byte[] generatePdfBytes() {
		// Returns null when generation or reading fails; the exception is only logged.
		try {
			return ByteUtils.getByte(generatePdfInputStream());
		} catch (final Exception ex) {
			LogUtils.generate(ex);
			}
		return null;
	}

	/**
	 * Gera a substituicao no docx, convertendo-o para pdf e retornando um InputStream
	 * para esse arquivo pdf.
	 *
	 * @return
	 */
	public InputStream generatePdfInputStream() {
		try {
			// If no stream was given, the byte array is wrapped anew on each call; with neither
			// source set this throws, is logged below and the method returns null.
			final InputStream docx = docxStream != null ? docxStream : new ByteArrayInputStream(docxBytes);
			// The PDF goes to a temp file removed only at JVM exit, so the returned stream can
			// still read it after this method ends.
			final File filePdf = File.createTempFile("jarchdocxmergepdf", ".pdf");
			filePdf.deleteOnExit();
			// The output stream is closed before the file is reopened for reading, so the reader
			// sees the complete PDF.
			try (OutputStream osPdf = new FileOutputStream(filePdf)) {
				final IXDocReport report = XDocReportRegistry.getRegistry().loadReport(docx, TemplateEngineKind.Freemarker);
				report.setCacheOriginalDocument(true);
				// Names listed here are registered as list fields so the template can loop over
				// them; with no names this step is skipped.
				if (listFieldsMetaDataList != null && !listFieldsMetaDataList.isEmpty()) {
					final FieldsMetadata fieldsMetadata = report.createFieldsMetadata();
					listFieldsMetaDataList.forEach(fieldsMetadata::addFieldAsList);
					}
				report.convert(keyValues, Options.getTo(ConverterTypeTo.PDF), osPdf);
				return new FileInputStream(filePdf);
				}
		} catch (final Exception ex) {
			LogUtils.generate(ex);
			}
		return null;
	}

}
