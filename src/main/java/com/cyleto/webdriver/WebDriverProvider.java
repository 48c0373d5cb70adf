/*
 * Hands out one WebDriver per thread through a lazily created singleton. get() returns the calling
 * thread's driver and builds one on first use. initialize(String) replaces the driver from a named
 * configuration and records that configuration in the shared ConfigurationManager. end() quits the
 * driver and removes it from the thread.
 */
package com.cyleto.webdriver;

import com.cyleto.config.WDConfigurations;
import com.cyleto.config.WebConfiguration;
import com.cyleto.configurations.ConfigurationManager;
import com.cyleto.configurations.configuration.Configuration;
import com.cyleto.configurations.parameter.SimpleParameter;

import org.openqa.selenium.WebDriver;

public class WebDriverProvider {

	/**
	 * The field is volatile, so getInstance can read it without locking once it is set.
	 */
	private static volatile WebDriverProvider providerInstance;
	/**
	 * Each thread sees only its own driver; a driver built on one thread is not visible from
	 * another.
	 */
	private ThreadLocal<WebDriver> webDriverHolder = new ThreadLocal<>();

	private WebDriverProvider() {
	}

	private WebDriver initialize() {
		WebDriver createdWebDriver = webDriverHolder.get();
		if (createdWebDriver != null) {
			return createdWebDriver;
		} else {
			// When the thread holds no driver, one is built with an empty configuration name.
			return initialize("");
		}
	}

	/**
	 * The field is checked once without the lock and again inside it, so that two threads arriving
	 * together create only one provider.
	 */
	public static WebDriverProvider getInstance() {
		WebDriverProvider localInstance = providerInstance;
		if (null == localInstance) {
			synchronized (WebDriverProvider.class) {
				localInstance = providerInstance;
				if (null == localInstance) {
					localInstance = providerInstance = new WebDriverProvider();
				}
			}
		}
		return localInstance;
	}

	public WebDriver get() {
		WebDriver wDriver = webDriverHolder.get();
		if (wDriver == null) {
			wDriver = initialize();
		}
		return wDriver;
	}

	public void end() {
		if (webDriverHolder.get() != null) {
			webDriverHolder.get().quit();
			// The driver is removed after quit() so the next get() on this thread builds a fresh
			// driver instead of returning the closed one.
			webDriverHolder.remove();
		}

	}

	public WebDriver initialize(String configName) {

		// Any driver this thread already holds is quit and removed first, so it is replaced
		// rather than left open.
		end();

		ConfigurationManager configurationManager = ConfigurationManager.getInstance();
		Configuration configuration = configurationManager.getConfiguration();

		WDConfigurations wdConfigurations = WDConfigurations.getInstance();
		WebConfiguration webConfiguration = wdConfigurations.getConfiguration(configName);
		// The chosen configuration is stored before the driver is built, so it is already in the
		// shared configuration even if build throws.
		configuration.put("webDriverConfiguration", new SimpleParameter<WebConfiguration>(webConfiguration));

		WebDriver webDriver = WebDriverBuilder.build(webConfiguration, wdConfigurations.getSettings());

		webDriverHolder.set(webDriver);
		return webDriver;
	}
}
