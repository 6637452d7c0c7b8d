package com.pelredex.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.enterprise.inject.Vetoed;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes rows as an Excel (.xlsx) workbook.
 */
@Vetoed
public final class ExcelUtils {

	private ExcelUtils() {
		super();
	}

	/**
	 * Gera uma planilha xlsx com uma linha de cabecalho e uma linha por registro.
	 * 
	 * @param sheetName
	 *            nome da aba
	 * @param title
	 *            titulo do documento (propriedades do arquivo)
	 * @param rows
	 *            registros; as chaves do primeiro, na ordem do mapa, sao o cabecalho
	 * @param out
	 *            destino do arquivo, nao e fechado
	 * @throws IOException
	 *             falha ao escrever no destino
	 */
	public static void generate(final String sheetName, final String title, final List<Map<String, Object>> rows,
			final OutputStream out) throws IOException {
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			workbook.getProperties().getCoreProperties().setTitle(title);
			final Sheet sheet = workbook.createSheet(sheetName);
			if (!rows.isEmpty()) {
				final List<String> header = List.copyOf(rows.get(0).keySet());
				final Row headerRow = sheet.createRow(0);
				for (int c = 0; c < header.size(); c++) {
					headerRow.createCell(c).setCellValue(header.get(c));
				}
				for (int r = 0; r < rows.size(); r++) {
					final Row row = sheet.createRow(r + 1);
					for (int c = 0; c < header.size(); c++) {
						final Object value = rows.get(r).get(header.get(c));
						// A null value leaves the cell empty.
						if (value != null) {
							row.createCell(c).setCellValue(String.valueOf(value));
						}
					}
				}
			}
			workbook.write(out);
		}
	}
}
