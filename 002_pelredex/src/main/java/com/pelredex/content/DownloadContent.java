package com.pelredex.content;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Implementação <code>StreamedContent</code> para download de arquivos
 *
 */
public class DownloadContent extends ValueContent implements IDownloadContent {

    /**
     * Creates content with no stream; nothing in this class supplies one later.
     */
    public DownloadContent() {

    }

    /**
     * {@inheritDoc}
     *
     * @param stream Conteúdo para composição.
     */
    public DownloadContent(InputStream stream) {
        // The stream is passed on unread, so its position and closing are left to whoever serves
        // the download.
        super(stream);
    }

    /**
     * {@inheritDoc}
     *
     * @param bytes Conteúdo para composição.
     */
    public DownloadContent(byte[] bytes) {
        // The array is wrapped, not copied, so later changes to it show in the download; a null
        // array fails here with NullPointerException.
        super(new ByteArrayInputStream(bytes));
    }

    /**
     * {@inheritDoc}
     *
     * @param stream Conteúdo para composição.
     * @param contentType Tipo de conteúdo do arquivo
     */
    public DownloadContent(InputStream stream, String contentType) {
        super(stream, contentType);
    }

    /**
     * {@inheritDoc}
     *
     * @param bytes Conteúdo para composição.
     * @param contentType Tipo de conteúdo do arquivo
     */
    public DownloadContent(byte[] bytes, String contentType) {
        // Same wrapping as the bytes-only constructor; the content type is passed on as given.
        super(new ByteArrayInputStream(bytes), contentType);
    }

    /**
     * {@inheritDoc}
     *
     * @param stream Conteúdo para composição.
     * @param contentType Tipo de conteúdo do arquivo
     * @param name Nome do arquivo
     */
    public DownloadContent(InputStream stream, String contentType, String name) {
        super(stream, contentType, name);
    }

    /**
     * {@inheritDoc}
     *
     * @param bytes Conteúdo para composição.
     * @param contentType Tipo de conteúdo do arquivo
     * @param name Nome do arquivo
     */
    public DownloadContent(byte[] bytes, String contentType, String name) {
        // The name is passed on unchanged alongside the wrapped array.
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
    public DownloadContent(InputStream stream, String contentType, String name, String encoding) {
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
    public DownloadContent(byte[] bytes, String contentType, String name, String encoding) {
        // The encoding is passed on unchecked, for example "UTF-8".
        super(new ByteArrayInputStream(bytes), contentType, name, encoding);
    }
}
