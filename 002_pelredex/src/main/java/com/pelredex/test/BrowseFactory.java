/*
 * Creates and caches one Selenium browser driver in a static field shared by every caller in the
 * JVM. Each getter first asks isCached whether the stored driver has the requested type and
 * headless mode and still holds a session, and returns it if so. Otherwise it sets a default
 * driver path unless one is already given, quits the previous driver, starts a new one and records
 * its mode. The no-argument getters delegate with monitor 1 and a minimum size of 1365 by 735.
 * Windowed drivers then go through configureBrowse, which quits the browser and throws if the
 * maximized window is smaller than asked.
 */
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
import org.openqa.selenium.remote.RemoteWebDriver;

public final class BrowseFactory {
	
	/**
	 * The single driver handed out by every getter; null until the first one is created, and
	 * replaced rather than reused when another type or mode is requested.
	 */
	private static WebDriver webDriver;
	
	/**
	 * Mode of the cached driver, compared together with its class so that a windowed request never
	 * gets a headless browser of the same type.
	 */
	private static boolean headless;
	
	private BrowseFactory() {
	}

	public static WebDriver getChromeDriver() {
		if (isCached(ChromeDriver.class, false)) {
			return webDriver;
		}
		webDriver =  getChromeDriver(1, 1365, 735);
		return webDriver;
	}	
	
	public static WebDriver getChromeDriver(int monitor, int width, int height) {
		if (isCached(ChromeDriver.class, false)) {
			return webDriver;
		}
		setPropertyIfAbsent("webdriver.chrome.driver", "/usr/local/lib/chromedriver");
		// Quitting happens only after the cache check has failed, so a matching live browser is
		// kept rather than restarted.
		quitPrevious();
		webDriver = new ChromeDriver();
		headless = false;
		configureBrowse(monitor, width, height, webDriver);
		return webDriver;
	}
	
	public static WebDriver getChromeHeadlessDriver() {
		if (isCached(ChromeDriver.class, true)) {
			return webDriver;
		}
		webDriver =  getChromeHeadlessDriver(1, 1365, 735);
		return webDriver;
	}
	
	public static WebDriver getChromeHeadlessDriver(int monitor, int width, int height) {
		if (isCached(ChromeDriver.class, true)) {
			return webDriver;
		}
		setPropertyIfAbsent("webdriver.chrome.driver", "/usr/local/lib/chromedriver");
		final ChromeOptions options = new ChromeOptions();
		options.addArguments("--headless", "--no-sandbox", "--disable-dev-shm-usage");
		// Headless has no monitor to place the window on: only its size is given.
		options.addArguments("--window-size=" + width + "," + height);
		quitPrevious();
		webDriver = new ChromeDriver(options);
		headless = true;
		// Same one-second implicit wait that configureBrowse gives windowed drivers; there is no
		// window placement or size check in this mode.
		webDriver.manage().timeouts().implicitlyWait(1, TimeUnit.SECONDS);
		return webDriver;
	}
	
	public static WebDriver getFirefoxDriver() {
		if (isCached(FirefoxDriver.class, false)) {
			return webDriver;
		}
		webDriver =  getFirefoxDriver(1, 1365, 735);
		return webDriver;
	}	
	
	public static WebDriver getFirefoxDriver(int monitor, int width, int height) {
		if (isCached(FirefoxDriver.class, false)) {
			return webDriver;
		}
		setPropertyIfAbsent("webdriver.gecko.driver", "/usr/local/lib/geckodriver");
		quitPrevious();
		webDriver = new FirefoxDriver();
		headless = false;
		configureBrowse(monitor, width, height, webDriver);
		return webDriver;		
	}
	
	public static WebDriver getOperaDriver() {
		if (isCached(OperaDriver.class, false)) {
			return webDriver;
		}
		webDriver =  getOperaDriver(1, 1365, 735);
		return webDriver;
	}	
	
	public static WebDriver getOperaDriver(int monitor, int width, int height) {
		if (isCached(OperaDriver.class, false)) {
			return webDriver;
		}
		setPropertyIfAbsent("webdriver.opera.driver" , "/usr/local/lib/operadriver");
		setPropertyIfAbsent("opera.binary", "/usr/bin/opera");
		final OperaOptions oo = new OperaOptions();
		// Read back from the system property, so a value passed with -Dopera.binary wins over the
		// default set just above.
		oo.setBinary(System.getProperty("opera.binary"));
		quitPrevious();
		webDriver = new OperaDriver(oo);
		headless = false;
		configureBrowse(monitor, width, height, webDriver);
		return webDriver;
	}
	
	/**
	 * The cached driver serves only a request of its own type and mode, and only while it has not been quit.
	 */
	private static boolean isCached(Class<? extends WebDriver> type, boolean headlessDriver) {
		// isInstance is false for a null field, so the cast only ever runs on a driver of the
		// requested type, and each of the three types is a RemoteWebDriver.
		return type.isInstance(webDriver) && headless == headlessDriver
				&& ((RemoteWebDriver) webDriver).getSessionId() != null;
	}
	
	/**
	 * A driver of another type or mode is quit before a new one takes the static field.
	 */
	private static void quitPrevious() {
		if (webDriver != null) {
			webDriver.quit();
		}
	}
	
	/**
	 * A path given on the command line (-Dwebdriver.chrome.driver=...) is kept.
	 */
	private static void setPropertyIfAbsent(String key, String value) {
		if (System.getProperty(key) == null) {
			System.setProperty(key, value);
		}
	}
	
	private static void configureBrowse(int monitor, int width, int height, WebDriver driver) {
		driver.manage().timeouts().implicitlyWait(1, TimeUnit.SECONDS);
		// Monitor 1 puts the window at x = -2000 and any other value at x = 2000, so fullscreen
		// and maximize then size it to the screen found at that position.
		driver.manage().window().setPosition(new Point((monitor == 1) ? -2000 : 2000 , 0));
		driver.manage().window().fullscreen();  //FullScreen
		driver.manage().window().maximize();   //Maximize
		// Example: asking for 1365 by 735 on a screen that maximizes to 1280 by 720 fails the
		// width test, so the size is logged, the browser quit and the exception thrown.
		if (driver.manage().window().getSize().getWidth() < width
				|| driver.manage().window().getSize().getHeight() < height) {
			final String mensagem = "Resolu\u00e7\u00e3o m\u00e1xima suportada de "
					+ driver.manage().window().getSize();
			LogUtils.warning(mensagem);
			// Quit, so that the next call does not return this unconfigured browser.
			driver.quit();
			throw new RuntimeException(mensagem);
		};		
	}
	
}
