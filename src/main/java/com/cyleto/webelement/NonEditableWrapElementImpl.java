/*
 * Implements the value getter by reading the element's value attribute through the inherited
 * proxied lookup. Each constructor passes its arguments unchanged to the matching WrapElementImpl
 * constructor.
 */
package com.cyleto.webelement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class NonEditableWrapElementImpl extends WrapElementImpl implements NonEditableWrapElement {

    private static Logger log = LogManager.getLogger(NonEditableWrapElementImpl.class);

    /**
     * Constructors are package-private, so only code in com.cyleto.webelement can create these.
     */
    NonEditableWrapElementImpl(String elementName, By by) {
        super(elementName, by);
    }

    /**
     * Timeout and polling interval go to the proxy's invocation handler, while the parent variants
     * scope lookups under that element instead of the whole page.
     */
    NonEditableWrapElementImpl(String elementName, By by, int timeout, int pollingInterval) {
        super(elementName, by, timeout, pollingInterval);
    }

    NonEditableWrapElementImpl(String elementName, By by, WebElement parent) {
        super(elementName, by, parent);
    }

    NonEditableWrapElementImpl(By by) {
        super(by);
    }

    NonEditableWrapElementImpl(By by, int timeout, int pollingInterval) {
        super(by, timeout, pollingInterval);
    }

    NonEditableWrapElementImpl(By by, WebElement parent) {
        super(by, parent);
    }

    @Override
    public String getValue() {
        // Goes through the inherited getAttribute, so every read is logged and resolved through
        // the proxy.
        return getAttribute("value");
    }
}
