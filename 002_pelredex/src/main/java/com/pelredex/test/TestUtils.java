/*
 * Static helpers for Selenium tests against the application's pages: log in and out, scroll an
 * element into view, wait for the modal message overlay or the Ajax status indicator to disappear,
 * and save a screenshot. The waits poll once a second up to the given number of seconds and throw
 * a timeout exception when the condition never holds.
 */
package com.pelredex.test;

import com.pelredex.util.LogUtils;
import com.pelredex.util.SleepUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.FluentWait;

public final class TestUtils {

	private TestUtils() {
	}

	public static void login(WebDriver driver, String url, String login, String senha) {
		driver.get(url);
		driver.findElement(By.id("inputLogin")).click();
		// Clears the input that follows the authentication label before the login field itself is
		// cleared and filled.
		driver.findElement(By.xpath("//div/label[contains(text(), 'Autentica\u00e7\u00e3o')]/following::input")).clear();
		driver.findElement(By.id("inputLogin")).clear();
		driver.findElement(By.id("inputLogin")).sendKeys(login);
		driver.findElement(By.id("inputPassword")).clear();
		driver.findElement(By.id("inputPassword")).sendKeys(senha);
		driver.findElement(By.id("formLogin:buttonLogin")).click();
		// Login is complete only once the modal message overlay has gone, waiting up to 30
		// seconds.
		waitForMessageProcess(driver, 30);
	}
	
	public static void logout(WebDriver driver) {
		driver.findElement(By.cssSelector("#navbartop > ul > li > .botaoSairMenu")).click();
		// One-second pause so the confirmation dialog is present before its confirm button is
		// clicked.
		SleepUtils.pauseSeconds(1);
		driver.findElement(By.cssSelector(".swal-button--confirm")).click();
		// Logout is confirmed by the URL reaching login.jsf within 30 seconds, checked once a
		// second.
		new FluentWait<WebDriver>(driver)
				.withTimeout(30L, TimeUnit.SECONDS).pollingEvery(1L, TimeUnit.SECONDS)
				.until(d -> d.getCurrentUrl().contains("login.jsf"));
	}
	
    public static void scrollTo(WebDriver driver, WebElement webElement){
        ((JavascriptExecutor)driver).executeScript("arguments[0].scrollIntoView(); var pos = window.scrollY; " +
                "if (pos) { window.scrollTo(0, pos - 90); };", webElement);
    }
	
    public static void scrollToButtonsDivDataMaster(WebDriver driver, WebElement webElement){
        ((JavascriptExecutor)driver).executeScript("arguments[0].scrollIntoView(); var pos = window.scrollY; " +
                "if (pos) { window.scrollTo(0, pos); };", webElement);
    }
    
    public static void waitForMessageProcess(WebDriver driver, final int timeSecondsWaitMessage) {
    	final By by = By.cssSelector("div.swal-overlay--show-modal");
    	new FluentWait<WebDriver>(driver)
			.withTimeout(timeSecondsWaitMessage, TimeUnit.SECONDS)
			.pollingEvery(1L, TimeUnit.SECONDS)
			.ignoring(Exception.class)
			.until(d -> d.findElements(by).isEmpty());
    }
    
    public static void waitForAjaxProcess(WebDriver driver, final int timeSecondsWaitAjax) {
    	final By by = By.cssSelector(".jarch__ajaxstatus > div");
    	new FluentWait<WebDriver>(driver)
			.withTimeout(timeSecondsWaitAjax, TimeUnit.SECONDS)
			.pollingEvery(1L, TimeUnit.SECONDS)
			.ignoring(Exception.class)
			.until(d -> d.findElements(by).isEmpty() ? true : 
							d.findElements(by).get(0).isDisplayed() == false);
    }    
	
    @Deprecated
	public static WebDriver getChromeDriver() {
		return BrowseFactory.getChromeDriver();
	}
	
	public static void screenshot(WebDriver driver, File filePng) {
		try {
			File scrFile = ((TakesScreenshot)driver).getScreenshotAs(OutputType.FILE);
			FileUtils.copyFile(scrFile, filePng);
			LogUtils.warning("Screenshot save " + filePng.getAbsolutePath());
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

}
