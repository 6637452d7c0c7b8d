/*
 * Drives the task list page in a headless browser against the running example, logged in once for
 * the class. The test starts two orders and filters the list by task name. It then assigns,
 * revokes and executes the task of the newest order, and finally opens its diagram. The helpers
 * locate a task row by the exact client text shown in the row's small elements. Each step waits
 * for the ajax or navigation result before the next step reads the page.
 */
package com.pelredex.example.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelredex.test.BrowseFactory;
import com.pelredex.test.TestUtils;

import java.io.File;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Lista de tarefas do exemplo em execução (paginas/tarefa/listaTarefa.jsf, ListaTarefaAction): dois pedidos
 * iniciados, filtro pelo nome, atribuir, revogar, executar (formulário com taskId e callbackUrl, que conclui a
 * tarefa e volta à lista) e o diagrama. Deixa target/tarefa-system-test.png. Roda com
 * mvn -f example/pom.xml -Psystem-test verify; a URL do exemplo vem de -Dexample.url.
 */
public class TarefaSystemIT {

	private static final String URL = System.getProperty("example.url", "http://localhost:8080/example");

	private static WebDriver driver;

	@BeforeClass
	public static void login() {
		driver = BrowseFactory.getChromeHeadlessDriver();
		TestUtils.login(driver, URL + "/paginas/login/login.jsf", "admin", "admin");
		new WebDriverWait(driver, 30).until(d -> !d.getCurrentUrl().contains("login.jsf"));
	}

	@AfterClass
	public static void logout() {
		// The finally block always calls driver.quit(), even when the screenshot or the logout
		// fails.
		try {
			TestUtils.screenshot(driver, new File("target/tarefa-system-test.png"));
			TestUtils.logout(driver);
		} finally {
			driver.quit();
		}
	}

	/**
	 * Counts only rows that contain a small element, so a table row without task details is not
	 * counted.
	 */
	private static List<WebElement> rows() {
		return driver.findElements(By.xpath("//tbody[@id='formTarefa:tabelaTarefa_data']/tr[.//small]"));
	}

	private static By row(String cliente) {
		return By.xpath("//tbody[@id='formTarefa:tabelaTarefa_data']/tr[.//small[text()='" + cliente + "']]");
	}

	/**
	 * The expected text confirms that the action took effect. For example, after "Atribuir" the
	 * row must offer "Revogar".
	 */
	private static void clickInRow(String cliente, String link, String expected) {
		driver.findElement(row(cliente)).findElement(By.xpath(".//a[text()='" + link + "']")).click();
		// the ajax update replaces the row while it is read
		new WebDriverWait(driver, 30).ignoring(StaleElementReferenceException.class)
				.until(d -> !d.findElements(row(cliente)).isEmpty() && d.findElement(row(cliente)).getText().contains(expected));
	}

	private static void filter(String name) {
		By item = By.xpath("//li[@data-label='" + name + "']");
		new WebDriverWait(driver, 10).until(d -> {
			// The menu is opened only while the item is hidden. Retrying inside the wait covers a
			// click made before the menu is ready.
			if (!d.findElement(item).isDisplayed())
				d.findElement(By.cssSelector("#formTarefa\\:filtroNome .ui-selectonemenu-trigger")).click();
			return d.findElement(item).isDisplayed();
		});
		driver.findElement(item).click();
		// The wait ends on the selected label, not on the click. The ajax wait that follows then
		// lets the table refresh.
		new WebDriverWait(driver, 10).until(d -> d.findElement(By.cssSelector("#formTarefa\\:filtroNome .ui-selectonemenu-label")).getText().equals(name));
		TestUtils.waitForAjaxProcess(driver, 10);
	}

	@Test
	public void taskList() {
		driver.get(URL + "/paginas/tarefa/listaTarefa.jsf");
		int before = rows().size();
		for (int i = 1; i <= 2; i++) {
			// expected is fixed for each pass of the loop. Example: with 3 rows before, the first
			// click waits for 4 rows and the second for 5, so each new order is confirmed before
			// the next click.
			int expected = before + i;
			driver.findElement(By.id("formTarefa:novoPedido")).click();
			new WebDriverWait(driver, 30).until(d -> rows().size() == expected);
		}
		// The list is in creation order: the two new orders are the last rows
		String cliente = rows().get(rows().size() - 1).findElement(By.xpath("(.//small)[2]")).getText();
		assertTrue(rows().get(rows().size() - 2).getText().startsWith("Aprovar pedido"));

		filter("Aprovar pedido");
		new WebDriverWait(driver, 10).until(d -> rows().stream().allMatch(r -> r.getText().startsWith("Aprovar pedido")));
		// Resetting the filter to "Todas" makes the client's row visible again for the steps that
		// follow.
		filter("Todas");

		clickInRow(cliente, "Atribuir", "Revogar");
		clickInRow(cliente, "Revogar", "Atribuir e executar");
		driver.findElement(row(cliente)).findElement(By.xpath(".//a[text()='Atribuir e executar']")).click();
		new WebDriverWait(driver, 30).until(d -> d.getCurrentUrl().contains("aprovarPedido.jsf"));
		// The form receives the task id and the list as its callback URL.
		assertTrue(driver.getCurrentUrl().matches(".*aprovarPedido\\.jsf\\?taskId=\\w+&callbackUrl=.*listaTarefa\\.jsf"));

		driver.findElement(By.id("formAprovar:aprovar")).click();
		new WebDriverWait(driver, 30).until(d -> d.getCurrentUrl().contains("listaTarefa.jsf"));
		// Approving completes the task, so the same client's row now shows the next task,
		// "Registrar pedido".
		assertTrue(driver.findElement(row(cliente)).getText().startsWith("Registrar pedido"));

		driver.findElement(row(cliente)).findElement(By.xpath(".//a[text()='Diagrama']")).click();
		new WebDriverWait(driver, 30).until(d -> !d.findElements(By.cssSelector("#bpmnDiagram .jarch__task")).isEmpty());
		// Exactly one diagram element, "registrar", is marked as a task, which matches the task
		// the row shows now.
		assertEquals(1, driver.findElements(By.cssSelector("#bpmnDiagram [data-element-id='registrar'].jarch__task")).size());
	}

}
