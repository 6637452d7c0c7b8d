package com.pelredex.example.system;

import com.pelredex.test.BrowseFactory;
import com.pelredex.test.TestUtils;
import com.pelredex.test.system.CrudSystemTest;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Inclui, clona, altera, consulta e exclui um produto no exemplo em execução (Chromium headless; ver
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

	@Override
	public ProdutoPage getPage() {
		return page;
	}

}
