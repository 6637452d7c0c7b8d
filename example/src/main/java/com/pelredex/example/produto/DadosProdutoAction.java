package com.pelredex.example.produto;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.CrudDataAction;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Dados do produto gerados pelo processador e mantidos à mão (o gerador não sobrescreve um arquivo
 * existente), com o método da ação dinâmica "Reajustar" de {@link ListaProdutoAction}.
 */
@ArchViewScoped
public class DadosProdutoAction extends CrudDataAction<ProdutoEntity, ProdutoFacade> {

	@Override
	public String getPageList() {
		return "listaProduto.jsf";
	}

	/**
	 * Ação dinâmica com dados: reajusta o preço em 10% e grava.
	 */
	public void reajustar() {
		ProdutoEntity produto = getEntity();
		if (produto.getPreco() != null) {
			produto.setPreco(produto.getPreco().multiply(new BigDecimal("1.10")).setScale(2, RoundingMode.HALF_UP));
		}
		getFacade().change(produto);
	}

}
