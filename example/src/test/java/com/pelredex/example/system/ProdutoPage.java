package com.pelredex.example.system;

import com.pelredex.test.page.CrudPage;
import com.pelredex.type.ActionCrudType;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/**
 * Telas geradas do CRUD Produto (paginas/produto/listaProduto.jsf e dadosProduto.jsf). O código de cada
 * execução é novo, pois o campo é exclusivo: inclui &lt;código&gt;-1, clona para &lt;código&gt;-2, que é
 * alterado, consultado e excluído.
 */
public class ProdutoPage extends CrudPage {

	private final String codigo = "S" + System.currentTimeMillis();

	public ProdutoPage(WebDriver driver, String urlBase) {
		super(driver, urlBase + "/paginas/produto/listaProduto.jsf");
	}

	@Override
	protected void fillData(ActionCrudType action) {
		switch (action) {
		case INSERT:
			type("codigo_Produto", codigo + "-1");
			type("descricao_Produto", "Produto Selenium");
			type("quantidade_Produto_input", "5");
			break;
		case CLONE:
			type("codigo_Produto", codigo + "-2");
			type("descricao_Produto", "Produto Selenium Clone");
			break;
		default:
			type("descricao_Produto", "Produto Selenium Alterado");
		}
	}

	@Override
	protected String rowText(ActionCrudType action) {
		return codigo + (action.isClone() ? "-1" : "-2");
	}

	private void type(String id, String text) {
		final WebElement input = getDriver().findElement(By.cssSelector("[id$=':" + id + "']"));
		input.clear();
		input.sendKeys(text);
	}

}
