/*
 * Drives ReportBuilder through a PDF export of two bean rows with footer calculations, then drives
 * ExcelUtils through writing one map row to an XLSX workbook, and reads both results back. The PDF
 * check looks only at the file name and the first four bytes, so it proves that a PDF was
 * produced, not what it contains. The Excel check reopens the written bytes with POI and reads
 * cells by row and column index.
 */
package com.pelredex.report;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;

import ar.com.fdvs.dj.domain.DJCalculation;

import com.pelredex.util.ExcelUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.primefaces.model.StreamedContent;

/**
 * R8's engine: the list export, driven with the calls ReportList makes.
 */
public class ReportBuilderTest {

	@Test
	public void exportPdfPrintsTheRowsWithTotals() throws Exception {
		ReportBuilder reportBuilder = ReportBuilder.createInstance().setTitle("Relatório Pessoa").setSubtitle("Nome: a")
				.withListData(List.of(new Pessoa("Ana", 30, new BigDecimal("1000.50")),
						new Pessoa("Bruno", 41, new BigDecimal("2000.25"))));
		reportBuilder.addGrandTotalLegend("");
		reportBuilder.addField("Nome", "nome", 60, String.class);
		// COUNT on the name column counts the name values and shows them after the label "Total -
		// "; each footer variable follows the addField call for its column.
		reportBuilder.addGlobalFooterVariable("Total - ", "nome", DJCalculation.COUNT);
		reportBuilder.addField("Idade", "idade", 20, Integer.class);
		reportBuilder.addGlobalFooterVariable("idade", DJCalculation.SYSTEM);
		reportBuilder.addField("Salário", "salario", 30, BigDecimal.class);
		reportBuilder.addGlobalFooterVariable("salario", DJCalculation.SUM);
		// Three addField calls give three columns; the footer variables add no columns.
		assertEquals(3, reportBuilder.getColumns().size());

		StreamedContent pdf = reportBuilder.withPortraitOrientation().exportPdf("RelatorioPessoa");

		assertEquals("RelatorioPessoa.pdf", pdf.getName());
		// Reads only the first four bytes as ASCII, because a PDF stream begins with the %PDF
		// header.
		assertEquals("%PDF", new String(pdf.getStream().readAllBytes(), 0, 4, US_ASCII));
	}

	@Test
	public void excelHasTheTitlesAndTheRows() throws Exception {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("Nome", "Ana");
		// The salary goes in as already formatted text, so the sheet is expected to hold a string
		// cell, not a number.
		row.put("Salário", "1.000,50");
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		ExcelUtils.generate("Listagem", "lista", List.of(row), out);

		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))) {
			Sheet sheet = workbook.getSheet("Listagem");
			// Row 0 holds the map keys as headers in the LinkedHashMap's insertion order, so the
			// second key lands in column 1.
			assertEquals("Salário", sheet.getRow(0).getCell(1).getStringCellValue());
			assertEquals("Ana", sheet.getRow(1).getCell(0).getStringCellValue());
			// getLastRowNum is zero-based, so 1 means a header row plus the one data row.
			assertEquals(1, sheet.getLastRowNum());
		}
	}
}
