package com.pelredex.example.produto;

import com.pelredex.annotation.ArchDynamicDirectAction;
import com.pelredex.annotation.ArchDynamicDownload;
import com.pelredex.annotation.ArchDynamicShowDataAction;
import com.pelredex.annotation.ArchListActionConfiguration;
import com.pelredex.annotation.ArchMenuActionExtra;
import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.CrudListAction;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

/**
 * Lista de produtos gerada pelo processador e mantida à mão (o gerador não sobrescreve um arquivo
 * existente), com as ações que o gerador não escreve: "Reajustar" abre a página de dados e chama
 * {@link DadosProdutoAction#reajustar()}, "Desativar" e "Ativar" gravam o produto da linha, "Etiqueta"
 * baixa um arquivo de texto.
 */
@ArchViewScoped
@ArchListActionConfiguration(menusAcoesExtra = @ArchMenuActionExtra(title = "label.ativar", icon = "fa fa-toggle-on",
	methodAction = "ativar", evaluateRendered = ListaProdutoAction.Inativo.class))
@ArchDynamicShowDataAction(id = "reajustar", labelMenu = "label.reajustar", labelButtom = "label.reajustar",
	nameMethodDataAction = "reajustar", icon = "fa fa-line-chart", evaluateDisabled = ListaProdutoAction.Inativo.class)
public class ListaProdutoAction extends CrudListAction<ProdutoEntity, ProdutoFacade> {

	@Override
	public String getPageData() {
		return "dadosProduto.jsf";
	}

	/**
	 * Ação direta: desativa o produto da linha (desabilitada para um produto já inativo).
	 */
	@ArchDynamicDirectAction(id = "desativar", labelMenu = "label.desativar", confirmation = false,
		icon = "fa fa-toggle-off", evaluateDisabled = Inativo.class)
	public void desativar(ProdutoEntity produto) {
		produto.setAtivo(false);
		getFacade().change(produto);
	}

	/**
	 * Menu extra da {@link ArchListActionConfiguration}: ativa o produto da linha (só para um produto
	 * inativo).
	 */
	public void ativar(ProdutoEntity produto) {
		produto.setAtivo(true);
		getFacade().change(produto);
	}

	/**
	 * Download: etiqueta do produto da linha em texto.
	 */
	@ArchDynamicDownload(id = "etiqueta", labelMenu = "label.etiqueta")
	public StreamedContent etiqueta(ProdutoEntity produto) {
		String etiqueta = produto.getCodigo() + " - " + produto.getDescricao() + "\n" + produto.getPreco() + "\n";
		return new DefaultStreamedContent(new ByteArrayInputStream(etiqueta.getBytes(StandardCharsets.UTF_8)),
			"text/plain", "etiqueta-" + produto.getCodigo() + ".txt");
	}

	/**
	 * Verdadeiro para um produto que não está ativo.
	 */
	public static class Inativo implements Predicate<ProdutoEntity>, Serializable {

		private static final long serialVersionUID = 1L;

		@Override
		public boolean test(ProdutoEntity produto) {
			return !Boolean.TRUE.equals(produto.getAtivo());
		}
	}
}
