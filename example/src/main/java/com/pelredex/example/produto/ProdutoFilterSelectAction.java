package com.pelredex.example.produto;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.BaseFilterSelectAction;

/**
 * Lookup de produto (e:lookup da lista de produtos): o código digitado busca o produto pelo
 * {@link com.pelredex.annotation.ArchLookup} de {@link ProdutoEntity}; o diálogo pesquisa com os campos e as colunas
 * do package-info deste pacote.
 */
@ArchViewScoped
public class ProdutoFilterSelectAction extends BaseFilterSelectAction<ProdutoEntity> {

}
