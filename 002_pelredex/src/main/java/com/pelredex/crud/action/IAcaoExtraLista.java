package com.pelredex.crud.action;

import java.io.Serializable;

/**
 * Ação extra da lista (ver {@link ICrudListAction#getAcaoExtraLista1()}, obsoleto).
 */
public interface IAcaoExtraLista extends Serializable {

}
