/*
 * Wraps a locator in a lazily resolved element. Each constructor builds a java.lang.reflect.Proxy
 * over WebElement and gives its WebElementInvocationHandler the parent, locator, timeout and
 * polling interval. Reads and clicks go through that proxy and are logged before and after. The
 * JavaScript actions instead look the element up directly with getWebElement, from the parent when
 * one is set and otherwise from the driver supplied by the shared WebDriverProvider, and run their
 * script through that driver. Child wrappers made by findWrapElement get this wrapper's proxy as
 * their parent, so their searches are scoped under this element.
 */
package com.cyleto.webelement;

import com.cyleto.proxy.WebElementInvocationHandler;
import com.cyleto.webdriver.WebDriverProvider;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.Point;
import org.openqa.selenium.Rectangle;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.FluentWait;

public class WrapElementImpl implements WrapElement {

    /**
     * Shared by all instances, and provider.get() is called again on each use, so every call works
     * with whatever driver the provider returns at that moment.
     */
    private static final WebDriverProvider provider = WebDriverProvider.getInstance();
    private static final Logger log = LogManager.getLogger(WrapElementImpl.class);

    /**
     * Used for logging and for the direct lookups in getWebElement, and the proxy's handler is
     * given the same locator.
     */
    protected final By by;
    /**
     * Set by every constructor, and calls on it are forwarded to the invocation handler rather
     * than to an element found in advance.
     */
    public WebElement proxyElement;
    /**
     * Used by the constructors without timing arguments and by exists, which treats both values as
     * seconds.
     */
    public static final int DEFAULT_TIMEOUT = 15;
    public static final int DEFAULT_POLLINGINTERVAL = 1;
    /**
     * Null means lookups start from the driver, so they search the whole page.
     */
    private WebElement parent;
    /**
     * Stays null when an unnamed constructor is used.
     */
    private String elementName;

    /**
     * The cast throws ClassCastException if the current driver does not implement
     * JavascriptExecutor.
     */
    protected JavascriptExecutor getJS() {
        return (JavascriptExecutor) provider.get();
    }

    /**
     * Most general constructor, to which the named timed constructor below delegates with a null
     * parent.
     */
    public WrapElementImpl(String elementName, By by, int timeout, int pollingInterval,WebElement parent) {
        proxyElement = (WebElement) Proxy.newProxyInstance(
                WebElement.class.getClassLoader(),
                new Class[]{WebElement.class},
                new WebElementInvocationHandler(parent,by,timeout,pollingInterval));
        this.by = by;
        this.parent=parent;
        this.elementName=elementName;

    }

    /**
     * A null parent makes the proxy search from the page rather than from an element.
     */
    public WrapElementImpl(String elementName, By by, int timeout, int pollingInterval) {
        this(elementName,by,timeout,pollingInterval,null);
    }

    /**
     * Same as the timed form but uses DEFAULT_TIMEOUT and DEFAULT_POLLINGINTERVAL.
     */
    public WrapElementImpl(String elementName, By by, WebElement parent) {
        this.by = by;
        proxyElement = (WebElement) Proxy.newProxyInstance(
                WebElement.class.getClassLoader(),
                new Class[]{WebElement.class},
                new WebElementInvocationHandler(parent, by, DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL));

        this.parent=parent;
        this.elementName=elementName;

    }

    /**
     * Delegates with a null parent, so the element is searched from the page.
     */
    public WrapElementImpl(String elementName, By by) {
        this (elementName, by, null);
    }

    /**
     * The unnamed constructors mirror the named ones but leave elementName null, so getElementName
     * returns null for them.
     */
    public WrapElementImpl( By by, int timeout, int pollingInterval,WebElement parent){
        proxyElement = (WebElement) Proxy.newProxyInstance(
                WebElement.class.getClassLoader(),
                new Class[] {WebElement.class},
                new WebElementInvocationHandler(parent,by,timeout,pollingInterval));
        this.by = by;
        this.parent=parent;

    }

    public WrapElementImpl( By by, int timeout, int pollingInterval) {
        this(by,timeout,pollingInterval,null);
    }

    public WrapElementImpl(By by, WebElement parent) {
        this.by = by;
        proxyElement = (WebElement) Proxy.newProxyInstance(
                WebElement.class.getClassLoader(),
                new Class[] {WebElement.class},
                new WebElementInvocationHandler(parent,by,DEFAULT_TIMEOUT, DEFAULT_POLLINGINTERVAL));

        this.parent=parent;

    }

    public WrapElementImpl(By by) {
        this (by, null);
    }

    /**
     * Looks the element up anew on every call, straight from the parent or the driver rather than
     * through the proxy, so the constructor's timeout and polling interval play no part here. The
     * underlying findElement throws NoSuchElementException when nothing matches.
     */
    @Override
    public WebElement getWebElement() {
        log.info("Getting element by: {}  with driver: {} {} ...", by, provider.get(), parent != null ? "and parent: " + parent : "");
        // When the parent is another wrapper's proxy, parent.findElement is routed through that
        // proxy's handler.
        WebElement el = parent != null  ? parent.findElement(by) : provider.get().findElement(by);
        log.info("Get element {}", el);
        return el;
    }

    @Override
    public boolean isDisplayed() {
        log.info("Check if element: {} is displayed...", by);
        boolean isDisplayed = proxyElement.isDisplayed();
        log.info("Element: {} ", isDisplayed ? " is displayed" : " isn't displayed");
        return isDisplayed;
    }

    @Override
    public String getTagName() {
        log.info("Getting tag name of element: {} ...", by);
        String tagName = proxyElement.getTagName();
        log.info("Get tag name: {}", tagName);
        return tagName;
    }

    /**
     * No lookup is done, and the stored name is returned as is.
     */
    @Override
    public String getElementName() {
        log.info("Getting element name of element: {}...", by);
        log.info("Get element name: {}", elementName);
        return elementName;
    }

    /**
     * NonEditableWrapElementImpl.getValue reads the value attribute through this method.
     */
    @Override
    public String getAttribute(String attribute) {
        log.info("Getting element attribute of element: {} ...", by);
        String elementAttribute = proxyElement.getAttribute(attribute);
        log.info("Get element attribute: {}", elementAttribute);
        return elementAttribute;
    }

    @Override
    public boolean isEnabled() {
        log.info("Check if element: {} is enabled...", by);
        boolean isEnabled = proxyElement.isEnabled();
        log.info("Element: {}", isEnabled ? " is enabled" : " isn't enabled");
        return isEnabled;
    }

    /**
     * The parameter shadows the field of the same name, so the log and the search use the
     * argument. The result is raw WebElements rather than wrappers, and TableImpl.getRows counts
     * its rows with it.
     */
    @Override
    public List<WebElement> findElements(By by) {
        log.info("Finding elements with locator by: {} ...", by);
        List<WebElement> elementsList = proxyElement.findElements(by);
        log.info("Find elements: {}", elementsList);
        return elementsList;
    }

    /**
     * Required by SearchContext; as with findElements, the argument shadows the field and the
     * search runs under this element through the proxy.
     */
    @Override
    public WebElement findElement(By by) {
        log.info("Finding element with locator by: {} ...", by);
        WebElement element = proxyElement.findElement(by);
        log.info("Find element: {}", element);
        return element;
    }

    /**
     * The child receives proxyElement as its parent, so its lookups run under this element, and it
     * uses the default timeout and polling interval.
     */
    @Override
    public WrapElement findWrapElement(String name, By by) {
        log.info("Wait for initialization of wrap element with by: {} and ancestor: {}", by, proxyElement);
        return new WrapElementImpl(name, by, proxyElement);
    }

    /**
     * A null elementType makes the switch throw NullPointerException. Because T is unchecked, a T
     * that does not match the chosen class fails with ClassCastException where the caller assigns
     * the result. Constants not listed fall to the default branch and get a plain wrapper like
     * DEFAULT.
     */
    @Override
    public <T extends WrapElement> T findWrapElement(String name, By by, ElementType elementType) {
        switch (elementType) {
            case BUTTON:
                log.info("Wait for initialization of button element: {}  with by: {} and ancestor: {}", name, by, proxyElement);
                return (T) new ButtonImpl(name, by, proxyElement);
            case INPUT:
                log.info("Wait for initialization of input element: {} with by: {} and ancestor: {}", name, by, proxyElement);
                return (T) new InputImpl(name, by, proxyElement);
            case TABLE:
                log.info("Wait for initialization of table element: {} with by: {} and ancestor: {}", name, by, proxyElement);
                return (T) new TableImpl(name, by, proxyElement);
            case DEFAULT:
                log.info("Wait for initialization of wrap element: {} with by: {} and ancestor: {}", name, by, proxyElement);
                return (T) new WrapElementImpl(name, by, proxyElement);
            default:
                log.info("Wait for initialization of wrap element: {}  with by: {} and ancestor: {}", name, by, parent);
                return (T) new WrapElementImpl(name, by, proxyElement);
        }
    }

    /**
     * Location, size, rectangle and CSS reads each make one proxied call and log its result.
     */
    @Override
    public Point getLocation() {
        log.info("Getting location of element: {}...", by);
        Point location = proxyElement.getLocation();
    log.info("Location of element: {}", location);
        return location;
    }

    @Override
    public Dimension getSize() {
        log.info("Getting size of element: {}...", by);
        Dimension size = proxyElement.getSize();
        log.info("Size of element: {}", size);
        return size;
    }

    /**
     * Gives location and size together from one call.
     */
    @Override
    public Rectangle getRect() {
        log.info("Getting rectangle of element: {}...", by);
        Rectangle rectangle = proxyElement.getRect();
        log.info("Rectangle of element: {}", rectangle);
        return rectangle;
    }

    @Override
    public String getCssValue(String css) {
        log.info("Getting css value of element: {}...", by);
        String cssValue = proxyElement.getCssValue(css);
        log.info("Css value of element: {}",cssValue);
        return cssValue;
    }

    /**
     * scrollIntoView(true) aligns the element's top edge with the top of the visible area, and the
     * element comes from a direct lookup rather than the proxy.
     */
    @Override
    public void scrollToElement() {
        log.info("Trying to scroll to element: {}...", by);
        getJS().executeScript("arguments[0].scrollIntoView(true);", getWebElement());
    }

    /**
     * For an input, sending a lone SHIFT press moves focus to it without typing a character. Any
     * other tag gets the DOM focus() call instead. The check matches the exact string input.
     */
    @Override
    public void setFocus() {
        WebElement el = getWebElement();
        if("input".equals(el.getTagName())){
            log.info("Trying to set focus on element: {}...", by);
            el.sendKeys(Keys.SHIFT);
        }else {
            log.info("Trying to set focus on element: {}...", by);
            getJS().executeScript("arguments[0].focus();", el);
        }
    }

    /**
     * Returns the DOM parent node as a raw WebElement. It has no link to the parent field used for
     * scoping lookups.
     */
    @Override
    public WebElement getParent() {
        log.info("Trying to get parent of element: {}...", by);
        return (WebElement) getJS().executeScript("return arguments[0].parentNode;", getWebElement());
    }

    /**
     * innerText is the rendered text of the element, and the script result is turned into a String
     * with toString.
     */
    @Override
    public String getInnerText() {
        log.info("Trying to get inner text of element: {}...", by);
        return getJS().executeScript("return  arguments[0].innerText;", getWebElement()).toString();
    }

    @Override
    public void click() {
        log.info("Clicking on {}...", by);
        proxyElement.click();
        log.info("Element is clicked");
    }

    /**
     * Sets the whole style attribute to a 5px solid red border, so any inline style the element
     * had before is replaced.
     */
    @Override
    public void setBorderHighlight() {
        log.info("Setting border highlight for element: {}...", by);
        getJS().executeScript("arguments[0].setAttribute('style', arguments[1]);", getWebElement(), "border: 5px solid red;");
        log.info("Highlight is set for element: {}", this);
    }

    /**
     * Searches the whole page through the driver and ignores any parent. It polls every
     * DEFAULT_POLLINGINTERVAL seconds for up to DEFAULT_TIMEOUT seconds, so with 1 and 15 that is
     * about fifteen checks one second apart.
     */
    public static boolean exists(By defElementBy) {
        log.info("Checking if exists element with locator by: {}...", defElementBy);
        boolean exists = false;
        try {
            FluentWait<WebDriver> wait = new FluentWait<>(provider.get())
                    .withTimeout(Duration.ofSeconds(DEFAULT_TIMEOUT))
                    .pollingEvery(Duration.ofSeconds(DEFAULT_POLLINGINTERVAL))
                    .ignoring(NoSuchElementException.class);

            // until returns the located element on success and throws once the timeout is reached.
            // That exception is caught below and leaves exists false.
            exists = wait.until(ExpectedConditions.presenceOfElementLocated(defElementBy)) != null;
        } catch (Exception e) {
            // a timeout or lookup failure leaves exists as false
        }
        log.info("Element exists with locator by: {}", defElementBy);
        return exists;
    }
}
