/*
 * Starts a headless Chrome driver at a chosen size, checks its window size and quits it, then asks
 * for a default driver and checks that it is a new instance able to load a page. When the
 * chromedriver binary is absent, the test is skipped rather than failed.
 */
package com.pelredex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.File;

import org.junit.Assume;
import org.junit.Test;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.WebDriver;

/**
 * Needs Chromium and its driver at BrowseFactory's path (example/browser-setup.sh).
 */
public class BrowseFactoryTest {

	@Test
	public void headlessDriverHasTheGivenSizeAndIsNotReusedAfterQuit() {
		Assume.assumeTrue(new File("/usr/local/lib/chromedriver").exists());
		final WebDriver driver = BrowseFactory.getChromeHeadlessDriver(1, 1024, 700);
		try {
			assertEquals(new Dimension(1024, 700), driver.manage().window().getSize());
		} finally {
			driver.quit();
		}
		final WebDriver other = BrowseFactory.getChromeHeadlessDriver();
		try {
			assertNotSame(driver, other);
			// A data URL loads an inline page with no network, so the title check needs only a
			// working browser.
			other.get("data:text/html,<title>ok</title>");
			assertEquals("ok", other.getTitle());
		} finally {
			other.quit();
		}
	}

}
