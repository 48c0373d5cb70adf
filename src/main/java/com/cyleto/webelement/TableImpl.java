package com.cyleto.webelement;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

public class TableImpl extends WrapElementImpl implements Table {

    private static final Logger log = LogManager.getLogger(TableImpl.class);

    public TableImpl(String elementName, By by) {
        super(elementName, by);
    }

    public TableImpl(String elementName, By by, WebElement parentElement) {
        super(elementName, by, parentElement);
    }

    @Override
    public <T extends TableRow> List<T> getRows(Class<T> rowType) {
        List<T> list = new ArrayList<>();
        List<WebElement> elements = findElements(By.cssSelector("tr"));

        try {
            // The row type must declare a (String, By, WebElement) constructor. Without one, or
            // when it throws, getRows throws.
            Constructor<T> declaredConstructor = rowType.getDeclaredConstructor(String.class, By.class, WebElement.class);

            for (int i = 0; i < elements.size(); i++) {
                // Rows are numbered from 1 and located by their place among all rows under this
                // table's element, head and body alike. For example, index 0 gives row_1 and (.//tr)[1].
                list.add(declaredConstructor.newInstance("row_" + (i + 1), By.xpath("(.//tr)[" + (i + 1) + "]"), getWebElement()));
            }
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw new IllegalArgumentException("Cannot build rows of " + rowType.getName(), e);
        }

        return list;
    }
}
