package com.pelredex.test;

import com.pelredex.util.LogUtils;

import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Point;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.opera.OperaDriver;
import org.openqa.selenium.opera.OperaOptions;

public final class BrowseFactory {
	
	private static WebDriver webDriver;
	
	private BrowseFactory() {
	}

	public static WebDriver getChromeDriver() {
		if (webDriver != null && webDriver instanceof ChromeDriver) {
			return webDriver;
		}
		webDriver =  getChromeDriver(1, 1365, 735);
		return webDriver;
	}	
	
	public static WebDriver getChromeDriver(int monitor, int width, int height) {
		if (webDriver != null && webDriver instanceof ChromeDriver) {
			return webDriver;
		}
		System.setProperty("webdriver.chrome.driver", "/usr/local/lib/chromedriver");
		webDriver = new ChromeDriver();
		configureBrowse(monitor, width, height, webDriver);
		return webDriver;
	}
	
	public static WebDriver getChromeHeadlessDriver() {
		if (webDriver != null && webDriver instanceof ChromeDriver) {
			return webDriver;
		}
		webDriver =  getChromeHeadlessDriver(1, 1365, 735);
		return webDriver;
	}
	
	public static WebDriver getChromeHeadlessDriver(int monitor, int width, int height) {
		if (webDriver != null && webDriver instanceof ChromeDriver) {
			return webDriver;
		}
		System.setProperty("webdriver.chrome.driver", "/usr/local/lib/chromedriver");
		final ChromeOptions options = new ChromeOptions();
		options.addArguments("--headless");
		options.addArguments("--window-size=1365,735");
		webDriver = new ChromeDriver(options);
		webDriver.manage().timeouts().implicitlyWait(1, TimeUnit.SECONDS);
		return webDriver;
	}
	
	public static WebDriver getFirefoxDriver() {
		if (webDriver != null && webDriver instanceof FirefoxDriver) {
			return webDriver;
		}
		webDriver =  getFirefoxDriver(1, 1365, 735);
		return webDriver;
	}	
	
	public static WebDriver getFirefoxDriver(int monitor, int width, int height) {
		if (webDriver != null && webDriver instanceof FirefoxDriver) {
			return webDriver;
		}
		System.setProperty("webdriver.gecko.driver", "/usr/local/lib/geckodriver");
		webDriver = new FirefoxDriver();
		configureBrowse(monitor, width, height, webDriver);
		return webDriver;		
	}
	
	public static WebDriver getOperaDriver() {
		if (webDriver != null && webDriver instanceof OperaDriver) {
			return webDriver;
		}
		webDriver =  getOperaDriver(1, 1365, 735);
		return webDriver;
	}	
	
	public static WebDriver getOperaDriver(int monitor, int width, int height) {
		if (webDriver != null && webDriver instanceof OperaDriver) {
			return webDriver;
		}
		System.setProperty("webdriver.opera.driver" , "/usr/local/lib/operadriver");
		System.setProperty("opera.binary", "/usr/bin/opera");
		final OperaOptions oo = new OperaOptions();
		oo.setBinary("/usr/bin/opera");
		webDriver = new OperaDriver(oo);
		configureBrowse(monitor, width, height, webDriver);
		return webDriver;
	}
	
	private static void configureBrowse(int monitor, int width, int height, WebDriver driver) {
		driver.manage().timeouts().implicitlyWait(1, TimeUnit.SECONDS);
		driver.manage().window().setPosition(new Point((monitor == 1) ? -2000 : 2000 , 0));
		driver.manage().window().fullscreen();  //FullScreen
		driver.manage().window().maximize();   //Maximize
		if (driver.manage().window().getSize().getWidth() < width
				|| driver.manage().window().getSize().getHeight() < height) {
			final String mensagem = "Resolu\u00e7\u00e3o m\u00e1xima suportada de "
					+ driver.manage().window().getSize();
			LogUtils.warning(mensagem);
			throw new RuntimeException(mensagem);
		};		
	}
	
}
