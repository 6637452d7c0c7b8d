package com.pelredex.example.system;

import com.pelredex.test.BrowseFactory;
import com.pelredex.test.TestUtils;
import com.pelredex.test.system.CrudSystemTest;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Inclui (e recusa o código repetido), clona, altera, consulta e exclui um produto no exemplo em execução (Chromium headless; ver
 * example/browser-setup.sh), com login e logoff, e deixa target/produto-system-test.png. Roda com
 * mvn -f example/pom.xml -Psystem-test verify; a URL do exemplo vem de -Dexample.url.
 */
public class ProdutoSystemIT extends CrudSystemTest<ProdutoPage> {

	private static final String URL = System.getProperty("example.url", "http://localhost:8080/example");

	private static WebDriver driver;

	private static ProdutoPage page;

	@BeforeClass
	public static void login() {
		driver = BrowseFactory.getChromeHeadlessDriver();
		TestUtils.login(driver, URL + "/paginas/login/login.jsf", "admin", "admin");
		new WebDriverWait(driver, 30).until(d -> !d.getCurrentUrl().contains("login.jsf"));
		page = new ProdutoPage(driver, URL);
	}

	@AfterClass
	public static void logout() {
		try {
			TestUtils.screenshot(driver, new File("target/produto-system-test.png"));
			TestUtils.logout(driver);
		} finally {
			driver.quit();
		}
	}

	/**
	 * Um código incluído uma segunda vez dá a mensagem de valor exclusivo (@ArchValidExclusive de
	 * ProdutoEntity). Código próprio: as classes de teste rodam os métodos da subclasse antes dos de
	 * CrudSystemTest.
	 */
	@Test
	public void test0500_InsertRepeatedCode() {
		final String codigo = "R" + System.currentTimeMillis();
		insert(codigo);
		new WebDriverWait(driver, 30).until(d -> !d.findElements(By.cssSelector(".swal-overlay--show-modal .swal-button--confirm")).isEmpty());
		insert(codigo);
		assertEquals("Código já cadastrado", new WebDriverWait(driver, 30).until(d -> d.findElements(By.cssSelector(".ui-messages-error-summary"))
				.stream().map(WebElement::getText).filter(t -> !t.isEmpty()).findFirst().orElse(null)));
	}

	private static void insert(String codigo) {
		driver.get(URL + "/paginas/produto/listaProduto.jsf");
		TestUtils.waitForAjaxProcess(driver, 30);
		driver.findElement(By.cssSelector("[id$=':buttonInsert']")).click();
		new WebDriverWait(driver, 30).until(d -> !d.findElements(By.cssSelector("[id$=':codigo_Produto']")).isEmpty());
		driver.findElement(By.cssSelector("[id$=':codigo_Produto']")).sendKeys(codigo);
		driver.findElement(By.cssSelector("[id$=':descricao_Produto']")).sendKeys("Produto Selenium");
		driver.findElement(By.cssSelector("[id$=':buttonSave']")).click();
	}

	@Override
	public ProdutoPage getPage() {
		return page;
	}

}
