package com.cyleto.proxy;

import com.cyleto.webelement.ElementWaiters;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

/**
 * Backs a WebElement proxy. Nothing is looked up until a method is called on the proxy.
 */
public class WebElementInvocationHandler implements InvocationHandler {

    private final Logger log = LogManager.getLogger(WebElementInvocationHandler.class);

    private final WebElement parent;
    private By by;
    private int timeout;
    private int pollingInterval;

    /**
     * Without a parent the whole page is searched; with one, only that element's descendants.
     */
    private WebElement waitElement(By by) {
        if (parent == null) {
            return ElementWaiters.waitForPresence(by, timeout, pollingInterval);
        }
        return ElementWaiters.waitForPresenceOfChildElement(parent, by, timeout, pollingInterval);

    }

    public WebElementInvocationHandler(WebElement parent, By by, int timeout, int pollingInterval) {
        this.parent = parent;
        this.by = by;
        this.timeout = timeout;
        this.pollingInterval = pollingInterval;
    }

    // The element is located anew on every call before the method is delegated to it
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        log.info("Try to invoke method {} ..", method.getName());
        WebElement el = waitElement(by);
        // Exceptions from the element come back wrapped in InvocationTargetException and are
        // rethrown unwrapped, so callers of the proxy see the Selenium exception itself.
        try {
            return method.invoke(el, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
