package com.pelredex.example.system;

import com.pelredex.test.BrowseFactory;
import com.pelredex.test.TestUtils;
import com.pelredex.test.system.CrudSystemTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Inclui (e recusa o código repetido), pesquisa pelos filtros, clona, altera, consulta e exclui um produto no exemplo em execução (Chromium headless; ver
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

	/**
	 * Pesquisar com os campos vazios lista as linhas (um campo vazio não entra na pesquisa); a descrição
	 * e a validade (LocalDate, do calendário do filtro) listam só o produto que as tem.
	 */
	@Test
	public void test0600_SearchWithEmptyFieldsDescriptionAndValidade() {
		final long agora = System.currentTimeMillis();
		final String codigo = "F" + agora;
		final String validade = LocalDate.of(2030, 1, 1).plusDays(agora / 1000 % 7300).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		insert(codigo, validade);
		new WebDriverWait(driver, 30).until(d -> !d.findElements(By.cssSelector(".swal-overlay--show-modal .swal-button--confirm")).isEmpty());

		assertEquals(1, search("produto " + codigo, "").size());
		final List<String> rows = search("", validade);
		assertEquals(1, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains(codigo));
		// Last, as the list restores the last search for the next tests.
		assertFalse(search("", "").isEmpty());
	}

	/**
	 * Um taskId sem tarefa (link antigo ou errado) abre a lista como sem ele.
	 */
	@Test
	public void test0700_ListWithStaleTaskId() {
		driver.get(URL + "/paginas/produto/listaProduto.jsf?taskId=inexistente");
		TestUtils.waitForAjaxProcess(driver, 30);
		assertFalse(driver.findElements(By.cssSelector("[id$=':buttonInsert']")).isEmpty());
	}

	private static List<String> search(String descricao, String validade) {
		driver.get(URL + "/paginas/produto/listaProduto.jsf");
		TestUtils.waitForAjaxProcess(driver, 30);
		driver.findElement(By.xpath("//button[normalize-space(.)='Limpar']")).click();
		TestUtils.waitForAjaxProcess(driver, 30);
		filter("Descrição").sendKeys(descricao);
		filter("Validade").sendKeys(validade + Keys.ESCAPE);
		driver.findElement(By.xpath("//button[normalize-space(.)='Pesquisar']")).click();
		TestUtils.waitForAjaxProcess(driver, 30);
		return driver.findElements(By.cssSelector("tr[data-ri]")).stream().map(WebElement::getText).collect(Collectors.toList());
	}

	private static WebElement filter(String label) {
		return driver.findElement(By.xpath("//div[contains(@class, 'jarch__filter')]/div[contains(text(), '" + label + "')]//input"));
	}

	private static void insert(String codigo) {
		insert(codigo, "");
	}

	private static void insert(String codigo, String validade) {
		driver.get(URL + "/paginas/produto/listaProduto.jsf");
		TestUtils.waitForAjaxProcess(driver, 30);
		driver.findElement(By.cssSelector("[id$=':buttonInsert']")).click();
		new WebDriverWait(driver, 30).until(d -> !d.findElements(By.cssSelector("[id$=':codigo_Produto']")).isEmpty());
		driver.findElement(By.cssSelector("[id$=':codigo_Produto']")).sendKeys(codigo);
		driver.findElement(By.cssSelector("[id$=':descricao_Produto']")).sendKeys("Produto " + codigo);
		driver.findElement(By.cssSelector("[id$=':validade_Produto_input']")).sendKeys(validade + Keys.ESCAPE);
		driver.findElement(By.cssSelector("[id$=':buttonSave']")).click();
	}

	@Override
	public ProdutoPage getPage() {
		return page;
	}

}
