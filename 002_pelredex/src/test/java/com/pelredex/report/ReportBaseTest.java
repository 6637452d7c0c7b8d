/*
 * Compiles pessoas.jrxml once and runs a ReportBase subclass over two Pessoa rows. One test
 * expects a PDF named pessoas.pdf and no temporary file left behind. The other expects an Excel
 * file named pessoas.xlsx whose cells include the title parameter and both names.
 */
package com.pelredex.report;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelredex.type.FileType;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.model.StreamedContent;

/**
 * R13: a ReportBase subclass with a compiled .jasper gives the PDF and the Excel of its rows.
 */
public class ReportBaseTest {

	/**
	 * Path of the compiled report, written by compile and read by fileNameJasper.
	 */
	private static String jasper;

	@BeforeClass
	public static void compile() throws Exception {
		// The resource is turned into a file path, so the .jasper is written next to the .jrxml.
		String jrxml = new File(ReportBaseTest.class.getResource("/relatorios/pessoas.jrxml").toURI()).getPath();
		jasper = jrxml.replace(".jrxml", ".jasper");
		JasperCompileManager.compileReportToFile(jrxml, jasper);
	}

	@Test
	public void processReportGivesThePdf() throws Exception {
		// Counts the files in the temporary folder whose names start with "pessoas", so the check
		// after the export can compare.
		int temporarios = temporarios();
		StreamedContent pdf = new PessoasReport(FileType.PDF).processReport();

		assertEquals("pessoas.pdf", pdf.getName());
		// Only the first four bytes are checked: the "%PDF" header.
		assertEquals("%PDF", new String(pdf.getStream().readAllBytes(), 0, 4, US_ASCII));
		// no temporary file is left behind
		assertEquals(temporarios, temporarios());
	}

	private static int temporarios() {
		return new File(System.getProperty("java.io.tmpdir")).list((pasta, nome) -> nome.startsWith("pessoas")).length;
	}

	@Test
	public void processReportGivesTheExcelOfTheRows() throws Exception {
		StreamedContent excel = new PessoasReport(FileType.EXCEL).processReport();

		assertEquals("pessoas.xlsx", excel.getName());
		List<String> cells = new ArrayList<>();
		try (XSSFWorkbook workbook = new XSSFWorkbook(excel.getStream())) {
			// Reads every cell of the first sheet as text, in row order.
			workbook.getSheetAt(0).forEach(row -> row.forEach(cell -> cells.add(cell.toString())));
		}
		// "Pessoas" is the titulo parameter; Ana and Bruno are the two rows.
		assertTrue(cells.containsAll(List.of("Pessoas", "Ana", "Bruno")));
	}

	/**
	 * A report whose file type is chosen by the test. It returns two rows, uses the compiled path
	 * and the base name "pessoas", and returns null for group, title, subtitle, filter and order.
	 */
	private static class PessoasReport extends ReportBase {

		private static final long serialVersionUID = 1L;

		private final FileType type;

		PessoasReport(FileType type) {
			this.type = type;
			// The parameter the Excel test finds among the cells.
			addParam("titulo", "Pessoas");
		}

		@Override
		public FileType typeReport() {
			return type;
		}

		@Override
		public Collection<?> getData() {
			// A new list on each call, with two rows.
			return List.of(new Pessoa("Ana", 30, BigDecimal.ONE), new Pessoa("Bruno", 41, BigDecimal.TEN));
		}

		@Override
		public String fileNameJasper() {
			return jasper;
		}

		@Override
		public String fileName() {
			return "pessoas";
		}

		@Override
		public void beforeProcess() {
		}

		@Override
		public String group() {
			return null;
		}

		@Override
		public String title() {
			return null;
		}

		@Override
		public String subTitle() {
			return null;
		}

		@Override
		public String filter() {
			return null;
		}

		@Override
		public String order() {
			return null;
		}
	}
}
