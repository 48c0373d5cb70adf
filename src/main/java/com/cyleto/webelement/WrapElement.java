/*
 * Contract for a named page element that is itself a search context. It exposes the underlying
 * element, reads of attributes, state and geometry, and actions such as clicking, scrolling,
 * focusing and highlighting. It also has factory methods that build child wrappers scoped under
 * this element.
 */
package com.cyleto.webelement;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.Point;
import org.openqa.selenium.Rectangle;
import org.openqa.selenium.SearchContext;
import org.openqa.selenium.WebElement;

public interface WrapElement extends SearchContext {

    String getTagName();

    String getElementName();

    WebElement getWebElement();

    WrapElement findWrapElement(String name, By by);

    <T extends WrapElement> T findWrapElement(String name, By by, ElementType elementType);

    String getAttribute(String attribute);

    boolean isEnabled();

    boolean isDisplayed();

    Point getLocation();

    Dimension getSize();

    Rectangle getRect();

    String getCssValue(String css);

    WebElement getParent();

    void scrollToElement();

    void setFocus();

    String getInnerText();

    void click();

    @Override
    List<WebElement> findElements(By by);

    void setBorderHighlight();

}
