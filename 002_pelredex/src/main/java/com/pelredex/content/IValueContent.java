package com.pelredex.content;

import org.primefaces.model.StreamedContent;

/**
 * Funcionalidade básica para implementação de Content
 */
public interface IValueContent extends StreamedContent {
}
