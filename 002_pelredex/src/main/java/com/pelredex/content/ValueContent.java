package com.pelredex.content;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.primefaces.model.DefaultStreamedContent;

/**
 * Implementação <code>StreamedContent</code> para download de arquivos
 *
 * @see {@link IValueContent}
 */
public class ValueContent extends DefaultStreamedContent implements IValueContent {

    /**
     * Creates content with no stream; this class adds no setter of its own.
     */
    public ValueContent() {

    }

    /**
     * {@inheritDoc}
     *
     * @param stream Conteúdo para composição.
     */
    public ValueContent(InputStream stream) {
        // The stream is handed to the parent unread; reading and closing it happen wherever the
        // content is served.
        super(stream);
    }

    /**
     * {@inheritDoc}
     *
     * @param bytes Conteúdo para composição.
     */
    public ValueContent(byte[] bytes) {
        // ByteArrayInputStream keeps a reference to the array rather than a copy, and a null array
        // throws NullPointerException here.
        super(new ByteArrayInputStream(bytes));
    }

    /**
     * {@inheritDoc}
     *
     * @param stream Conteúdo para composição.
     * @param contentType Tipo de conteúdo do arquivo
     */
    public ValueContent(InputStream stream, String contentType) {
        super(stream, contentType);
    }

    /**
     * {@inheritDoc}
     *
     * @param bytes Conteúdo para composição.
     * @param contentType Tipo de conteúdo do arquivo
     */
    public ValueContent(byte[] bytes, String contentType) {
        // Wraps the array the same way as the single-argument form and passes the content type
        // through.
        super(new ByteArrayInputStream(bytes), contentType);
    }

    /**
     * {@inheritDoc}
     *
     * @param stream Conteúdo para composição.
     * @param contentType Tipo de conteúdo do arquivo
     * @param name Nome do arquivo
     */
    public ValueContent(InputStream stream, String contentType, String name) {
        super(stream, contentType, name);
    }

    /**
     * {@inheritDoc}
     *
     * @param bytes Conteúdo para composição.
     * @param contentType Tipo de conteúdo do arquivo
     * @param name Nome do arquivo
     */
    public ValueContent(byte[] bytes, String contentType, String name) {
        // The file name is forwarded unchanged with the wrapped array.
        super(new ByteArrayInputStream(bytes), contentType, name);
    }

    /**
     * {@inheritDoc}
     *
     * @param stream Conteúdo para composição.
     * @param contentType Tipo de conteúdo do arquivo
     * @param name Nome do arquivo
     * @param encoding Padrão de encoding. Ex: UTF-8
     */
    public ValueContent(InputStream stream, String contentType, String name, String encoding) {
        super(stream, contentType, name, encoding);
    }

    /**
     * {@inheritDoc}
     *
     * @param bytes Conteúdo para composição.
     * @param contentType Tipo de conteúdo do arquivo
     * @param name Nome do arquivo
     * @param encoding Padrão de encoding. Ex: UTF-8
     */
    public ValueContent(byte[] bytes, String contentType, String name, String encoding) {
        // The encoding string, such as "UTF-8", is forwarded without validation.
        super(new ByteArrayInputStream(bytes), contentType, name, encoding);
    }

}
