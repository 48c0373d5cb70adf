/*
 * Plain row wrapper whose (String, By, WebElement) constructor matches the one TableImpl.getRows
 * looks up reflectively.
 */
package com.cyleto.webelement;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class TableRowImpl  extends WrapElementImpl implements TableRow {
    public TableRowImpl(String elementName, By by, WebElement parentElement) {
        super(elementName, by, parentElement);
    }
}
