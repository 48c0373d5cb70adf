/*
 * Button implementation that only forwards each of its six constructors to
 * NonEditableWrapElementImpl. The optional name, timeout, polling interval and parent element pass
 * through unchanged.
 */
package com.cyleto.webelement;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class ButtonImpl extends NonEditableWrapElementImpl implements Button {

	public ButtonImpl(String buttonName, By by) {
		super(buttonName, by);
	}

	public ButtonImpl(String buttonName, By by, int timeout, int pollingInterval) {
		super(buttonName, by, timeout, pollingInterval);
	}

	public ButtonImpl(String buttonName, By by, WebElement parent) {
		super(buttonName, by, parent);
	}

	public ButtonImpl(By by) {
		super(by);
	}

	public ButtonImpl(By by, int timeout, int pollingInterval) {
		super(by, timeout, pollingInterval);
	}

	public ButtonImpl(By by, WebElement parent) {
		super(by, parent);
	}

}
