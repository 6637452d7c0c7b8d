package com.pelredex.docx;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;

/**
 * R14: a .docx template with ${name} fields merged into a PDF.
 */
public class DocxBuilderTest {

	@Test
	public void generatePdfBytesMergesTheValues() throws Exception {
		ByteArrayOutputStream docx = new ByteArrayOutputStream();
		try (XWPFDocument document = new XWPFDocument()) {
			// The PDF converter needs the styles part and the page size of a real document.
			document.createStyles();
			CTSectPr section = document.getDocument().getBody().addNewSectPr();
			section.addNewPgSz().setW(BigInteger.valueOf(11906));
			section.getPgSz().setH(BigInteger.valueOf(16838));
			document.createParagraph().createRun().setText("Nome: ${nome}");
			document.write(docx);
		}

		// A field without a value fails the freemarker merge, which gives null.
		byte[] pdf = new DocxBuilder().fromDocx(docx.toByteArray()).addKeyValue("nome", "Maria").generatePdfBytes();

		assertNotNull(pdf);
		assertEquals("%PDF", new String(pdf, 0, 4, US_ASCII));
	}
}
