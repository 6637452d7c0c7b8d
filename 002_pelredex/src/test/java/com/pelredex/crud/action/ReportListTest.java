/*
 * Checks that the PDF export of a list prints the TIPO and date columns as the list shows them.
 * The columns come from the row class's @ArchColumnDataTable annotations, with the mocked search
 * as the only other input. The test reads the text of the first page and looks for the description
 * and the formatted date.
 */
package com.pelredex.crud.action;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.crud.search.ISearch;
import com.pelredex.type.FieldType;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.primefaces.model.StreamedContent;

/**
 * R8: the list's PDF prints a TIPO column, which is its String getter &lt;atributo&gt;Descricao, and
 * a LocalDate column as the list shows them.
 */
public class ReportListTest {

	/**
	 * The TIPO column names categoriaDescricao, which the export reads through
	 * getCategoriaDescricao.
	 */
	@ArchColumnDataTable(clazzEntity = Produto.class, attribute = "categoriaDescricao", title = "label.categoria", type = FieldType.TIPO, position = 1)
	@ArchColumnDataTable(clazzEntity = Produto.class, attribute = "validade", title = "label.validade", type = FieldType.DATA, position = 2)
	public static class Produto {

		/**
		 * 10 December 2026, which the list shows as 10/12/2026.
		 */
		private final LocalDate validade = LocalDate.of(2026, 12, 10);

		public String getCategoriaDescricao() {
			return "Ferragem";
		}

		public LocalDate getValidade() {
			return validade;
		}
	}

	@Test
	public void pdfPrintsTheTipoDescriptionAndTheDateAsTheList() throws Exception {
		// One row and a mocked search are enough to build the PDF.
		StreamedContent pdf = new ReportList().exportPdf(Produto.class, mock(ISearch.class), List.of(new Produto()),
				ColumnsList.createFromClassEntity(Produto.class));

		// Extracts the text of page 1 to search for the printed values.
		String text = new PdfTextExtractor(new PdfReader(pdf.getStream())).getTextFromPage(1);
		assertTrue(text, text.contains("Ferragem"));
		assertTrue(text, text.contains("10/12/2026"));
	}

}
