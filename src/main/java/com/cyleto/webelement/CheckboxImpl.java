/*
 * Checkbox implementation that reads its selection state from the underlying wrapped element and
 * logs the result.
 */
package com.cyleto.webelement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;

public class CheckboxImpl extends NonEditableWrapElementImpl implements Checkbox {

	private static Logger log = LogManager.getLogger(CheckboxImpl.class);

	public CheckboxImpl(String checkboxName, By by) {
		super(checkboxName, by);
	}

	public CheckboxImpl(String checkboxName, By by, int timeout, int pollingInterval) {
		super(checkboxName, by, timeout, pollingInterval);
	}

	public CheckboxImpl(By by) {
		super(by);
	}

	public CheckboxImpl(By by, int timeout, int pollingInterval) {
		super(by, timeout, pollingInterval);
	}

	@Override
	public boolean isSelected() {
		log.info("Check if element: {}", by, " is selected");
		boolean isSelected = proxyElement.isSelected();
		log.info("Element: {}", isSelected ? " is selected" : " isn't selected");
		return isSelected;
	}
}
