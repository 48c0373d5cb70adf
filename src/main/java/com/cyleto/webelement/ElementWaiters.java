/*
 * Static waits that poll the current thread's browser until a Selenium ExpectedCondition holds.
 * Short overloads fill in a 10-second timeout and a 1-second polling interval, then delegate to
 * the full overload. Each full overload builds its own FluentWait on provider.get(), so it uses
 * the calling thread's driver and creates one if that thread has none. A failed wait prints its
 * stack trace and returns false or null instead of throwing.
 */
package com.cyleto.webelement;

import com.cyleto.webdriver.WebDriverProvider;

import java.time.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;

/**
 * Klasa do czekania do WebElement'ow
 *
 */

public abstract class ElementWaiters {

	private static Logger log = LogManager.getLogger(ElementWaiters.class);

	/**
	 * Both defaults are in seconds and are turned into Durations when each wait is built.
	 */
	private static final int DEFAULT_TIMEOUT = 10;
	private static final int DEFAULT_POLLINGINTERVAL = 1;

	/**
	 * The provider is fetched once when the class loads. The driver itself is looked up on every
	 * wait, so each thread still gets its own.
	 */
	private static WebDriverProvider provider = WebDriverProvider.getInstance();

	public static WebElement waitForPresence(By by) {
		return waitForPresence(by, DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL);
	}

	public static WebElement waitForPresence(By by, int timeOut) {
		return waitForPresence(by, timeOut, DEFAULT_POLLINGINTERVAL);
	}

	/**
	 * Returns the found element as soon as it is in the DOM, whether or not it is visible. With
	 * the defaults, the locator is tried at once and then about once a second for up to 10
	 * seconds. Null means the wait failed.
	 */
	public static WebElement waitForPresence(By by, int timeOut, int pollingInterval) {

		log.info("Wait for presence of element with locator by: {} with timeout: {} and polling interval: {}",
				by.toString(), timeOut, pollingInterval);
		try {
			FluentWait<WebDriver> wait = new FluentWait<>(provider.get()).withTimeout(Duration.ofSeconds(timeOut))
					.pollingEvery(Duration.ofSeconds(pollingInterval)).ignoring(NoSuchElementException.class);
			return wait.until(ExpectedConditions.presenceOfElementLocated(by));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static boolean waitForVisibility(WebElement el) {
		return waitForVisibility(el, DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL);
	}

	public static boolean waitForVisibility(WebElement el, int timeOut) {
		return waitForVisibility(el, timeOut, DEFAULT_POLLINGINTERVAL);
	}

	/**
	 * Takes an element that is already resolved and waits until it is displayed. False can come
	 * from a timeout or from any other exception raised while polling.
	 */
	public static boolean waitForVisibility(WebElement el, int timeOut, int pollingInterval) {

		log.info("Wait for visibility of element {} with timeout: {} and polling interval: {}", el, timeOut,
				pollingInterval);
		try {
			FluentWait<WebDriver> wait = new FluentWait<>(provider.get()).withTimeout(Duration.ofSeconds(timeOut))
					.pollingEvery(Duration.ofSeconds(pollingInterval)).ignoring(NoSuchElementException.class);
			wait.until(ExpectedConditions.visibilityOf(el));
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public static boolean waitForPresenceText(WebElement el, String text) {
		return waitForPresenceText(el, text, DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL);
	}

	public static boolean waitForPresenceText(WebElement el, String text, int timeOut) {
		return waitForPresenceText(el, text, timeOut, DEFAULT_POLLINGINTERVAL);
	}

	/**
	 * True once the element's text contains the given string, so for example the text "Saved"
	 * matches "Save". Any exception, including a timeout, gives false.
	 */
	public static boolean waitForPresenceText(WebElement el, String text, int timeOut, int pollingInterval) {

		log.info("Wait for presence of text: {} for element: {} with timeout: {} and polling interval: {} ", text, el,
				timeOut, pollingInterval);

		try {
			FluentWait<WebDriver> wait = new FluentWait<>(provider.get()).withTimeout(Duration.ofSeconds(timeOut))
					.pollingEvery(Duration.ofSeconds(pollingInterval)).ignoring(NoSuchElementException.class);
			wait.until(ExpectedConditions.textToBePresentInElement(el, text));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The WrapElement overloads resolve getWebElement() before the try in the full overload, so an
	 * exception from that lookup reaches the caller instead of becoming null.
	 */
	public static WebElement waitForPresenceOfChildElement(WrapElement el, By childLocator) {
		return waitForPresenceOfChildElement(el.getWebElement(), childLocator);
	}

	public static WebElement waitForPresenceOfChildElement(WrapElement el, By childLocator, int timeOut) {
		return waitForPresenceOfChildElement(el.getWebElement(), childLocator, timeOut, DEFAULT_POLLINGINTERVAL);
	}

	public static WebElement waitForPresenceOfChildElement(WrapElement el, By childLocator, int timeOut,
			int pollingInterval) {
		return waitForPresenceOfChildElement(el.getWebElement(), childLocator, timeOut, pollingInterval);
	}

	public static WebElement waitForPresenceOfChildElement(WebElement el, By childLocator) {
		return waitForPresenceOfChildElement(el, childLocator, DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL);
	}

	public static WebElement waitForPresenceOfChildElement(WebElement el, By childLocator, int timeOut) {
		return waitForPresenceOfChildElement(el, childLocator, timeOut, DEFAULT_POLLINGINTERVAL);
	}

	/**
	 * Searches only under the given element, not the whole page, and returns the first child
	 * matching childLocator. Null means the wait failed.
	 */
	public static WebElement waitForPresenceOfChildElement(WebElement el, By childLocator, int timeOut,
			int pollingInterval) {

		log.info(
				"Wait for presence of child with locator by: {} of element: {}  with timeout: {} and polling interval: {}",
				childLocator, el, timeOut, pollingInterval);

		try {
			FluentWait<WebDriver> wait = new FluentWait<>(provider.get()).withTimeout(Duration.ofSeconds(timeOut))
					.pollingEvery(Duration.ofSeconds(pollingInterval)).ignoring(NoSuchElementException.class);
			return wait.until(ExpectedConditions.presenceOfNestedElementLocatedBy(el, childLocator));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean waitForAttributeContains(WebElement el, String attribute, String value) {
		return waitForAttributeContains(el, attribute, value, DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL);
	}

	public static boolean waitForAttributeContains(WebElement el, String attribute, String value, int timeOut) {
		return waitForAttributeContains(el, attribute, value, timeOut, DEFAULT_POLLINGINTERVAL);
	}

	/**
	 * Matches when the attribute value contains the given value as a substring, not only when it
	 * is equal.
	 */
	public static boolean waitForAttributeContains(WebElement el, String attribute, String value, int timeOut,
			int pollingInterval) {
		log.info(
				"Wait for attribute: {} of element: {}  containing value: {} with timeout: {}  and polling interval: {}",
				attribute, el, value, timeOut, pollingInterval);
		try {
			FluentWait<WebDriver> wait = new FluentWait<>(provider.get()).withTimeout(Duration.ofSeconds(timeOut))
					.pollingEvery(Duration.ofSeconds(pollingInterval)).ignoring(NoSuchElementException.class);
			wait.until(ExpectedConditions.attributeContains(el, attribute, value));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean waitForElementSelectionStateToBe(WebElement el, boolean selected) {
		return waitForElementSelectionStateToBe(el, selected, DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL);
	}

	public static boolean waitForElementSelectionStateToBe(WebElement el, boolean selected, int timeOut) {
		return waitForElementSelectionStateToBe(el, selected, timeOut, DEFAULT_POLLINGINTERVAL);
	}

	/**
	 * Waits until the element's isSelected() equals the requested state, so passing false waits
	 * for it to become unselected. The log prints the state as words rather than as a boolean.
	 */
	public static boolean waitForElementSelectionStateToBe(WebElement el, boolean selected, int timeOut,
			int pollingInterval) {
		log.info("Wait for element: {}  selection state to be: {} with timeout: {} and polling interval: {}", el,
				selected ? "selected" : "isn't selected", timeOut, pollingInterval);
		try {
			FluentWait<WebDriver> wait = new FluentWait<>(provider.get()).withTimeout(Duration.ofSeconds(timeOut))
					.pollingEvery(Duration.ofSeconds(pollingInterval)).ignoring(NoSuchElementException.class);
			wait.until(ExpectedConditions.elementSelectionStateToBe(el, selected));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean waitForElementVisibility(By by) {
		return waitForElementVisibility(by, DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL);
	}

	public static boolean waitForElementVisibility(By by, int timeOut) {
		return waitForElementVisibility(by, timeOut, DEFAULT_POLLINGINTERVAL);
	}

	/**
	 * Unlike waitForVisibility, the element is looked up from the locator on each poll, so it need
	 * not exist when the wait starts.
	 */
	public static boolean waitForElementVisibility(By by, int timeOut, int pollingInterval) {
		log.info("Wait for visibility of element with locator by: {} with timeout: {}  and polling interval: {}",
				by.toString(), timeOut, pollingInterval);
		try {
			FluentWait<WebDriver> wait = new FluentWait<>(provider.get()).withTimeout(Duration.ofSeconds(timeOut))
					.pollingEvery(Duration.ofSeconds(pollingInterval)).ignoring(NoSuchElementException.class);

			wait.until(ExpectedConditions.visibilityOfElementLocated(by));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean waitForAlertIsPresent() {
		return waitForAlertIsPresent(DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL);
	}

	/**
	 * Uses the given timeout with the default 1-second polling interval, and delegates to the full
	 * overload.
	 */
	public static boolean waitAlertIsPresent(int timeOut) {
		return waitForAlertIsPresent(timeOut, DEFAULT_POLLINGINTERVAL);
	}

	/**
	 * Ignoring NoSuchElementException has no bearing here; only the alert's presence is checked.
	 * Any failure returns false.
	 */
	public static boolean waitForAlertIsPresent(int timeOut, int pollingInterval) {
		log.info("Wait for alert is present with timeout: {} and polling interval: {}", timeOut, pollingInterval);
		try {
			FluentWait<WebDriver> wait = new FluentWait<>(provider.get()).withTimeout(Duration.ofSeconds(timeOut))
					.pollingEvery(Duration.ofSeconds(pollingInterval)).ignoring(NoSuchElementException.class);
			wait.until(ExpectedConditions.alertIsPresent());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean waitForClickable(By by) {
		return waitForClickable(by, DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL);
	}

	public static boolean waitForClickable(By by, int timeOut) {
		return waitForClickable(by, timeOut, DEFAULT_POLLINGINTERVAL);
	}

	/**
	 * Clickable means the located element is both visible and enabled. The element is looked up
	 * afresh on each poll.
	 */
	public static boolean waitForClickable(By by, int timeOut, int pollingInterval) {
		log.info("Wait for clickable for element with locator by: {} with timeout: {} and polling interval: {}",
				by.toString(), timeOut, pollingInterval);
		try {
			FluentWait<WebDriver> wait = new FluentWait<>(provider.get()).withTimeout(Duration.ofSeconds(timeOut))
					.pollingEvery(Duration.ofSeconds(pollingInterval)).ignoring(NoSuchElementException.class);
			wait.until(ExpectedConditions.elementToBeClickable(by));
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * The three WrapElement overloads unwrap to the underlying WebElement, and then wait exactly
	 * as the WebElement overloads do.
	 */
	public static boolean waitForClickable(WrapElement el) {
		return waitForClickable(el.getWebElement(), DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL);
	}

	public static boolean waitForClickable(WrapElement el, int timeOut) {
		return waitForClickable(el.getWebElement(), timeOut, DEFAULT_POLLINGINTERVAL);
	}

	public static boolean waitForClickable(WrapElement el, int timeOut, int pollingInterval) {
		return waitForClickable(el.getWebElement(), timeOut, pollingInterval);
	}

	public static boolean waitForClickable(WebElement el) {
		return waitForClickable(el, DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL);
	}

	public static boolean waitForClickable(WebElement el, int timeOut) {
		return waitForClickable(el, timeOut, DEFAULT_POLLINGINTERVAL);
	}

	/**
	 * Checks the given element for visibility and enabled state on each poll. Exceptions end the
	 * wait with false.
	 */
	public static boolean waitForClickable(WebElement el, int timeOut, int pollingInterval) {
		log.info("Wait for element: {} to be clickable with timeout: {} and polling interval: {}", el, timeOut,
				pollingInterval);
		try {
			FluentWait<WebDriver> wait = new FluentWait<>(provider.get()).withTimeout(Duration.ofSeconds(timeOut))
					.pollingEvery(Duration.ofSeconds(pollingInterval)).ignoring(NoSuchElementException.class);
			wait.until(ExpectedConditions.elementToBeClickable(el));
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Fixed pause with no condition: seconds become milliseconds, e.g. 3 becomes 3000. An
	 * interrupt ends the pause early and is kept set on the thread.
	 */
	public static void wait(int seconds) {
		log.info("Wait during {} seconds...", seconds);
		try {
			Thread.sleep(seconds * 1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
