package com.cyleto.example;

import static org.testng.Assert.assertEquals;

import com.cyleto.utils.BaseTest;
import com.cyleto.webelement.ButtonImpl;
import com.cyleto.webelement.InputImpl;
import com.cyleto.webelement.WrapElementImpl;

import java.lang.reflect.Method;

import org.openqa.selenium.By;
import org.testng.annotations.Test;

/**
 * How the library is used: a TestNG class extends BaseTest, which gives each test method a driver
 * for the configurationName parameter (the default configuration when none is set) and ends it
 * after the method.
 */
public class ExampleTest extends BaseTest {

    private InputImpl name;
    private ButtonImpl ok;

    @Override
    public void onTestInitialization(Method method) {
        getWebDriver().get(ExampleTest.class.getResource("/page.html").toString());
        name = new InputImpl("name", By.id("name"));
        ok = new ButtonImpl("ok", By.id("ok"));
    }

    @Test
    public void greetsTheTypedName() {
        name.setText("anna");
        ok.click();
        assertEquals(new WrapElementImpl("greeting", By.id("out")).getInnerText(), "Hello anna");
    }
}
