/*
 * Text-editing behavior shared by editable wrapped elements. Typing and clearing go through the
 * inherited proxyElement, while setValue writes the attribute by script. The constructors are
 * package-private, so only classes in this package, such as InputImpl, create these elements.
 */
package com.cyleto.webelement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class EditableWrapElementImpl extends WrapElementImpl implements EditableWrapElement {

	private static Logger log = LogManager.getLogger(EditableWrapElementImpl.class);

	EditableWrapElementImpl(String elementName, By by) {
		super(elementName, by);
	}

	EditableWrapElementImpl(String elementName, By by, int timeout, int pollingInterval) {
		super(elementName, by, timeout, pollingInterval);
	}

	EditableWrapElementImpl(String elementName, By by, WebElement parent) {
		super(elementName, by, parent);
	}

	EditableWrapElementImpl(By by) {
		super(by);
	}

	EditableWrapElementImpl(By by, int timeout, int pollingInterval) {
		super(by, timeout, pollingInterval);
	}

	EditableWrapElementImpl(By by, WebElement parent) {
		super(by, parent);
	}

	@Override
	public void addText(String newText) {
		log.info("Adding new text: {}  to element: {}", newText, by);
		proxyElement.sendKeys(newText);
		log.info("Added new text: {}", newText);
	}

	@Override
	public void setText(String newText) {
		setFocus();
		log.info("Clearing text in element: {}", by);
		proxyElement.clear();
		log.info("Setting new text: {} to element: {}", newText, by);
		proxyElement.sendKeys(newText);
		log.info("Set new text: {}", newText);
	}

	@Override
	public void clearText() {
		// Clears the field without setting focus first, unlike setText.
		log.info("Clearing text in element: {}", by);
		proxyElement.clear();
	}

	@Override
	public void setValue(String value) {
		// The element is resolved through getWebElement rather than proxyElement, because the
		// script call needs the element itself as an argument.
		WebElement el = getWebElement();
		log.info("Setting new value: {} to element: {}", value, el.toString());
		// value is passed as a script argument so it is never parsed as code
		getJS().executeScript("arguments[0].setAttribute('value', arguments[1])", el, value);
	}

	@Override
	public boolean isEditable() {
		log.info("Checking if element: {}  is editable", by);
		if (this.isEnabled() && this.isDisplayed()) {
			log.info("Element: {}  is editable", by);
			return true;
		}
		log.info("Element: {} isn't editable", by);
		return false;
	}

}
