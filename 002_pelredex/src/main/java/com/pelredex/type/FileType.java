/*
 * Maps each report file format to one fixed MIME content type string, which getContentType returns
 * unchanged.
 */
package com.pelredex.type;

/**
 * 
 * Tipos de arquivo dos relatórios.
 * 
 *
 */
public enum FileType {

	PDF("application/pdf"),
	/**
	 * EXCEL and DOC use the Office Open XML types, matching .xlsx and .docx files rather than the
	 * older binary formats.
	 */
	EXCEL("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
	DOC("application/vnd.openxmlformats-officedocument.wordprocessingml.document");

	private final String contentType;

	private FileType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Tipo MIME do arquivo.
	 */
	public String getContentType() {
		return contentType;
	}

}
