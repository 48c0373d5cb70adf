/*
 * Text input that forwards each of its six constructors to EditableWrapElementImpl unchanged. It
 * inherits all of its typing, clearing, value-setting and editability behavior from that class.
 */
package com.cyleto.webelement;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class InputImpl extends EditableWrapElementImpl implements Input {

	public InputImpl(String inputName, By by) {
		super(inputName, by);
	}

	public InputImpl(String inputName, By by, int timeout, int pollingInterval) {
		super(inputName, by, timeout, pollingInterval);
	}

	public InputImpl(String inputName, By by, WebElement parent) {
		super(inputName, by, parent);
	}

	public InputImpl(By by) {
		super(by);
	}

	public InputImpl(By by, int timeout, int pollingInterval) {
		super(by, timeout, pollingInterval);
	}

	public InputImpl(By by, WebElement parent) {
		super(by, parent);
	}

}
