package com.pelredex.content;

/**
 * Funcionalidade básica para implementação de Content
 */
public interface IDownloadContent extends IValueContent {
}
