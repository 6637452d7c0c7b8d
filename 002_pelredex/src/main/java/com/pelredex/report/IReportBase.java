/*
 * Describes a report with its data, Jasper template, titles and named parameters. beforeProcess
 * can reject a run with a ValidationException; processReport turns the report into downloadable
 * content and generatePdf into a PDF file.
 */
package com.pelredex.report;

import com.pelredex.exception.ValidationException;
import com.pelredex.type.FileType;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;

import org.primefaces.model.StreamedContent;

public interface IReportBase extends Serializable {

    String fileName();

    String fileNameJasper();

    String group();

    String title();

    String subTitle();

    String filter();

    String order();

    StreamedContent processReport();

    Collection<?> getData();

    void addParam(String chave, Object conteudo);

    void removeParam(String chave);

    Object getParam(String chave);

    void clearParam();

    /**
     * Implementations produce PDF unless they override this.
     */
    default FileType typeReport() {
        return FileType.PDF;
    }

    void beforeProcess() throws ValidationException;

    File generatePdf();
}
