/*
 * Tests building drivers from named configuration entries. initialize builds a driver for a name,
 * get returns the current thread's driver and builds the default when there is none, and end quits
 * it. Every method ends the thread's driver afterwards so the next one starts fresh. Other tests
 * read the shipped entries and run Firefox, Edge and remote drivers against a local page.
 */
package com.cyleto.webdriver;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertSame;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.cyleto.config.RemoteConfiguration;
import com.cyleto.config.WDConfigurations;
import com.cyleto.config.WebConfiguration;
import com.cyleto.configurations.ConfigurationManager;
import com.cyleto.utils.Browser;
import com.cyleto.webelement.ButtonImpl;
import com.cyleto.webelement.InputImpl;
import com.cyleto.webelement.WrapElementImpl;

import java.io.File;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.SkipException;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.Test;

public class WebDriverProviderTest {

    /**
     * Public so that WrapElementTest loads the same page from the test resources.
     */
    public static final String PAGE = WebDriverProviderTest.class.getResource("/page.html").toString();
    private final WebDriverProvider provider = WebDriverProvider.getInstance();

    @AfterMethod(alwaysRun = true)
    public void endDriver() {
        provider.end();
    }

    /**
     * Reads the WebConfiguration stored under webDriverConfiguration; the tests expect it to be
     * the entry the driver was built from.
     */
    private static WebConfiguration recordedConfiguration() {
        return ConfigurationManager.getInstance().getConfiguration()
                .<WebConfiguration>getParameter("webDriverConfiguration").getValue();
    }

    @Test
    public void chromeIsBuiltWithSettingsKeptPerThreadAndEnded() {
        WebDriver driver = provider.initialize("chrome");

        assertTrue(driver instanceof ChromeDriver);
        assertSame(provider.get(), driver);
        // 1280x800 comes from the shipped settings, not from a maximized window, which a width or
        // height of 0 would give.
        assertEquals(driver.manage().window().getSize(), new Dimension(1280, 800));
        assertEquals(recordedConfiguration().getName(), "chrome");

        // Called here to check its effect; the @AfterMethod call then runs with no driver left.
        provider.end();
        // A quit RemoteWebDriver has no session id, and any further command throws.
        assertNull(((RemoteWebDriver) driver).getSessionId());
        expectThrows(WebDriverException.class, driver::getTitle);
    }

    @Test
    public void getOnThreadWithoutDriverBuildsTheDefault() throws InterruptedException {
        AtomicReference<WebDriver> built = new AtomicReference<>();
        AtomicReference<WebConfiguration> recorded = new AtomicReference<>();
        // A new thread starts with no driver, so get there must build the default. end is called
        // on that same thread before it finishes.
        Thread thread = new Thread(() -> {
            built.set(provider.get());
            recorded.set(recordedConfiguration());
            provider.end();
        });
        thread.start();
        thread.join();

        assertTrue(built.get() instanceof ChromeDriver);
        // assertSame requires the default to be the very object held for the chrome entry.
        assertSame(recorded.get(), WDConfigurations.getInstance().getConfiguration("chrome"));
    }

    @Test
    public void configurationsComeFromTheShippedFile() {
        WDConfigurations configurations = WDConfigurations.getInstance();
        WebConfiguration chrome = configurations.getConfiguration("chrome");

        // An unknown name yields the chrome entry object itself.
        assertSame(configurations.getConfiguration("no-such-entry"), chrome);
        assertEquals(chrome.getBrowser(), Browser.CHROME);
        assertTrue(chrome.getHeadless());
        assertFalse(chrome.getUseProxy());
        assertTrue(configurations.getConfiguration("chrome-proxy").getUseProxy());
        assertEquals(configurations.getConfiguration("firefox").getBrowser(), Browser.FIREFOX);
        assertEquals(configurations.getConfiguration("edge").getBrowser(), Browser.EDGE);

        RemoteConfiguration remote = (RemoteConfiguration) configurations.getConfiguration("remote");
        assertEquals(remote.getBrowser(), Browser.REMOTE);
        assertEquals(remote.getRemoteAddress().getHost(), "localhost");
        assertEquals(remote.getStringCapabilities(), Collections.singletonMap("browserName", "chrome"));
        assertEquals(configurations.getSettings().getPageLoadTimeout(), 30);
    }

    @Test
    public void remoteEntryDrivesChromedriverAsTheRemoteEnd() throws Exception {
        int port = ((RemoteConfiguration) WDConfigurations.getInstance().getConfiguration("remote"))
                .getRemoteAddress().getPort();
        // chromedriver must be on the PATH. It listens on the port in the remote entry's address,
        // so the RemoteWebDriver connects to it.
        Process chromedriver = new ProcessBuilder("chromedriver", "--port=" + port).start();
        try {
            waitForPort(port);
            WebDriver driver = provider.initialize("remote");
            assertEquals(driver.getClass(), RemoteWebDriver.class);
            driver.get(PAGE);
            assertEquals(driver.getTitle(), "cyleto");
        } finally {
            provider.end();
            chromedriver.destroy();
        }
    }

    @Test
    public void firefoxEntryDrivesAPage() {
        // Skipped rather than failed on other architectures.
        if (!"amd64".equals(System.getProperty("os.arch"))) {
            throw new SkipException("geckodriver from Maven Central exists for x86-64 only");
        }
        drivePage("firefox");
    }

    @Test
    public void edgeEntryDrivesAPageThroughTheStandIn() {
        // Set before initialize, so the edge entry runs stubs/msedgedriver, resolved to an
        // absolute path against the working directory.
        System.setProperty("webdriver.edge.driver", new File("stubs/msedgedriver").getAbsolutePath());
        drivePage("edge");
    }

    /**
     * Types a name and clicks ok on the local page, expects the greeting, then checks the window
     * size and that end leaves the driver unusable.
     */
    private void drivePage(String configurationName) {
        WebDriver driver = provider.initialize(configurationName);
        driver.get(PAGE);
        new InputImpl(By.id("name")).setText("anna");
        new ButtonImpl(By.id("ok")).click();

        assertEquals(new WrapElementImpl(By.id("out")).getInnerText(), "Hello anna");
        assertEquals(driver.manage().window().getSize(), new Dimension(1280, 800));
        provider.end();
        expectThrows(WebDriverException.class, driver::getTitle);
    }

    /**
     * Tries up to 50 connections 200 ms apart, about 10 seconds. If the port never opens it
     * returns without error, leaving the failure to the driver start.
     */
    private static void waitForPort(int port) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(200);
            }
        }
    }
}
