/*
 * Turns a browser configuration into a started WebDriver. build picks a builder from getBrowser()
 * and casts the configuration to that browser's type. Each builder copies the configured string
 * and boolean capabilities into an options object, merges proxy capabilities when getUseProxy() is
 * true, and starts the driver. manage then applies timeouts and the window size. The class is
 * abstract and package-private, and is used only through its static methods.
 */
package com.cyleto.webdriver;

import com.cyleto.bmp.proxy.BMPProxy;
import com.cyleto.config.ChromeConfiguration;
import com.cyleto.config.EdgeConfiguration;
import com.cyleto.config.FirefoxConfiguration;
import com.cyleto.config.RemoteConfiguration;
import com.cyleto.config.WebConfiguration;
import com.cyleto.config.WebDriverSettings;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.MutableCapabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.edge.EdgeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

abstract class WebDriverBuilder {

	/**
	 * Edge takes only the configured capabilities and the optional proxy. Unlike Chrome and
	 * Firefox, no headless or insecure-certificate flag is read here.
	 */
	private static WebDriver buildEdge(EdgeConfiguration configuration) {
		EdgeOptions options = new EdgeOptions();
		addCapabilities(options, configuration);
		if (configuration.getUseProxy()) {
			// The merge comes after addCapabilities, so a proxy capability overwrites a configured
			// capability with the same key.
			options.merge(getProxyCapabilities());
		}
		return new EdgeDriver(options);
	}

	private static WebDriver buildChrome(ChromeConfiguration configuration) {

		ChromeOptions options = new ChromeOptions();
		// Headless mode and certificate acceptance are set before the free-form capabilities, so
		// an entry in the configuration's capability maps with the same key replaces them.
		options.setHeadless(configuration.getHeadless());
		options.setAcceptInsecureCerts(configuration.getAcceptInsecureCerts());
		addCapabilities(options, configuration);

		// The chromedriver service binds to whatever port is free, so several Chrome drivers can
		// run side by side without a fixed port clashing.
		ChromeDriverService service = new ChromeDriverService.Builder().usingAnyFreePort().build();

		if (configuration.getUseProxy()) {
			options.merge(getProxyCapabilities());
		}

		return new ChromeDriver(service, options);
	}

	private static WebDriver buildFirefox(FirefoxConfiguration configuration) {
		FirefoxOptions options = new FirefoxOptions();
		options.setAcceptInsecureCerts(configuration.getAcceptInsecureCerts());
		options.setHeadless(configuration.getHeadless());
		// The legacy flag is taken as given from the configuration and passed straight to the
		// Firefox options.
		options.setLegacy(configuration.getLegacy());
		addCapabilities(options, configuration);

		if (configuration.getUseProxy()) {
			options.merge(getProxyCapabilities());
		}

		return new FirefoxDriver(options);
	}

	/**
	 * No browser type is chosen here; the remote end gets only what the configuration's capability
	 * maps and the optional proxy put into an empty DesiredCapabilities.
	 */
	private static WebDriver buildRemote(RemoteConfiguration configuration) {
		URL remoteAddress = configuration.getRemoteAddress();
		DesiredCapabilities capabilities = new DesiredCapabilities();
		addCapabilities(capabilities, configuration);
		if (configuration.getUseProxy()) {
			capabilities.merge(getProxyCapabilities());
		}
		return new RemoteWebDriver(remoteAddress, capabilities);
	}

	/**
	 * Either map may be null and is then skipped. Strings are applied before booleans, so a key
	 * that appears in both maps ends with its boolean value.
	 */
	private static void addCapabilities(MutableCapabilities capabilities, WebConfiguration configuration) {

		Map<String, String> stringCaps = configuration.getStringCapabilities();
		if (stringCaps != null) {
			for (Map.Entry<String, String> entry : stringCaps.entrySet()) {
				capabilities.setCapability(entry.getKey(), entry.getValue());
			}
		}

		Map<String, Boolean> boolCaps = configuration.getBooleanCapabilities();
		if (boolCaps != null) {
			for (Map.Entry<String, Boolean> entry : boolCaps.entrySet()) {
				capabilities.setCapability(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Both timeouts are read as seconds. The window gets an explicit size only when width and
	 * height are both positive; for example, 1280 by 0 falls to maximize().
	 */
	private static void manage(WebDriver driver, WebDriverSettings settings) {
		driver.manage().timeouts().pageLoadTimeout(settings.getPageLoadTimeout(), TimeUnit.SECONDS);
		driver.manage().timeouts().setScriptTimeout(settings.getScriptTimeout(), TimeUnit.SECONDS);
		if (settings.getHeight() > 0 && settings.getWidth() > 0) {
			driver.manage().window().setSize(new Dimension(settings.getWidth(), settings.getHeight()));
		} else {
			driver.manage().window().maximize();
		}
	}

	/**
	 * Each call creates a new BMPProxy, so every driver built with getUseProxy() true gets
	 * capabilities from its own proxy object.
	 */
	static Capabilities getProxyCapabilities() {
		BMPProxy proxy = new BMPProxy();
		return proxy.getProxyCapabilities();
	}

	/**
	 * Each browser branch casts the configuration, so its runtime type must match getBrowser() or
	 * the cast throws ClassCastException before any driver starts.
	 */
	static WebDriver build(WebConfiguration configuration, WebDriverSettings settings) {

		WebDriver driver;

		switch (configuration.getBrowser()) {

		case FIREFOX:
			driver = buildFirefox((FirefoxConfiguration) configuration);
			break;
		case REMOTE:
			driver = buildRemote((RemoteConfiguration) configuration);
			break;
		case EDGE:
			driver = buildEdge((EdgeConfiguration) configuration);
			break;
		// Every browser value other than FIREFOX, REMOTE and EDGE lands here and is built as
		// Chrome.
		default:
			driver = buildChrome((ChromeConfiguration) configuration);
			break;
		}
		// Timeouts and window size are applied after the driver starts, because they act on a live
		// session.
		manage(driver, settings);
		return driver;
	}
}
