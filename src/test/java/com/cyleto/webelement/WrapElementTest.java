/*
 * Exercises the element wrappers and the waiters on one Chrome driver that is started for the
 * whole class and ended after it. The page is reloaded before every method, so typed text, scroll
 * position, checkbox state and script changes from one test do not carry into the next.
 */
package com.cyleto.webelement;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import com.cyleto.webdriver.WebDriverProvider;
import com.cyleto.webdriver.WebDriverProviderTest;

import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class WrapElementTest {

    private final WebDriverProvider provider = WebDriverProvider.getInstance();
    private WebDriver driver;

    @BeforeClass
    public void startDriver() {
        driver = provider.initialize("chrome");
    }

    @BeforeMethod
    public void openPage() {
        driver.get(WebDriverProviderTest.PAGE);
    }

    @AfterClass(alwaysRun = true)
    public void endDriver() {
        provider.end();
    }

    /**
     * Runs script in the page and returns its result. It is used to change the page after a set
     * delay or to read browser state.
     */
    private Object js(String script) {
        return ((JavascriptExecutor) driver).executeScript(script);
    }

    @Test
    public void lookupWaitsStaysInsideItsParentAndChecksExistence() {
        // The script adds the h2 after 1000 ms, so getTagName succeeds only if the lookup keeps
        // retrying instead of failing at once.
        WrapElementImpl late = new WrapElementImpl("late", By.id("late"), 5, 1);
        js("setTimeout(function() { var p = document.createElement('h2'); p.id = 'late';"
                + " document.body.appendChild(p); }, 1000);");
        assertEquals(late.getTagName(), "h2");

        WrapElementImpl box = new WrapElementImpl("box", By.id("box"));
        // Child lookups start from box. The element type picks the wrapper class, and DEFAULT
        // gives a plain WrapElementImpl.
        assertEquals(box.findWrapElement("label", By.className("label")).getInnerText(), "inner");
        Button ok = box.findWrapElement("ok", By.id("ok"), ElementType.BUTTON);
        assertEquals(ok.getValue(), "go");
        assertTrue(box.findWrapElement("name", By.id("name"), ElementType.INPUT) instanceof InputImpl);
        assertTrue(box.findWrapElement("table", By.id("people"), ElementType.TABLE) instanceof TableImpl);
        assertEquals(box.findWrapElement("any", By.id("ok"), ElementType.DEFAULT).getClass(), WrapElementImpl.class);

        // A missing element throws Selenium's NoSuchElementException, not the java.util one.
        expectThrows(NoSuchElementException.class, () -> box.findElement(By.id("missing")));

        // exists reports absence as false instead of throwing.
        assertTrue(WrapElementImpl.exists(By.id("box")));
        assertFalse(WrapElementImpl.exists(By.id("missing")));
    }

    @Test
    public void readsAndScriptHelpers() {
        WrapElementImpl box = new WrapElementImpl("box", By.id("box"));
        assertEquals(box.getElementName(), "box");
        assertEquals(box.getAttribute("id"), "box");
        assertEquals(box.getTagName(), "div");
        assertTrue(box.isEnabled());
        assertTrue(box.isDisplayed());
        assertEquals(box.getSize().getWidth(), 300);
        // Computed CSS colours come back in rgba form, here for blue.
        assertEquals(box.getCssValue("color"), "rgba(0, 0, 255, 1)");

        WrapElementImpl label = new WrapElementImpl(By.cssSelector("#box .label"));
        assertEquals(label.getInnerText(), "inner");
        assertEquals(label.getParent().getAttribute("id"), "box");

        // The highlight is checked through the inline style attribute, which must then mention
        // red.
        box.setBorderHighlight();
        assertTrue(box.getAttribute("style").contains("red"));
        new WrapElementImpl(By.id("bottom")).scrollToElement();
        // The result is read as a Number because the script may return a Long or a Double.
        assertTrue(((Number) js("return window.scrollY;")).longValue() > 0);
        // Focus is checked through the id of document.activeElement, first for an input and then
        // for a button.
        new InputImpl(By.id("name")).setFocus();
        assertEquals(js("return document.activeElement.id;"), "name");
        new ButtonImpl(By.id("ok")).setFocus();
        assertEquals(js("return document.activeElement.id;"), "ok");
    }

    @Test
    public void inputsEditTheirText() {
        InputImpl name = new InputImpl("name", By.id("name"));
        // setText replaces the text and addText appends to it, so "anna" plus " maria" reads "anna
        // maria"; clearText then leaves an empty string.
        name.setValue("first");
        assertEquals(name.getText(), "first");
        name.setText("anna");
        assertEquals(name.getText(), "anna");
        name.addText(" maria");
        assertEquals(name.getText(), "anna maria");
        name.clearText();
        assertEquals(name.getText(), "");

        assertTrue(name.isEditable());
        assertFalse(new InputImpl(By.id("off")).isEditable());
    }

    @Test
    public void buttonCheckboxAndTableRows() {
        ButtonImpl ok = new ButtonImpl("ok", By.id("ok"));
        assertEquals(ok.getValue(), "go");
        new InputImpl(By.id("name")).setText("jan");
        ok.click();
        // Clicking ok is expected to write Hello plus the typed name into out.
        assertEquals(new WrapElementImpl(By.id("out")).getInnerText(), "Hello jan");

        CheckboxImpl agree = new CheckboxImpl(By.id("agree"));
        assertFalse(agree.isSelected());
        agree.click();
        assertTrue(agree.isSelected());

        // The header row counts as a row, so the 3 rows are one th row and two td rows.
        List<TableRowImpl> rows = new TableImpl("people", By.id("people")).getRows(TableRowImpl.class);
        assertEquals(rows.size(), 3);
        assertEquals(rows.get(0).findElement(By.tagName("th")).getText(), "Name");
        assertEquals(rows.get(1).findElement(By.tagName("td")).getText(), "Anna");
        assertEquals(rows.get(2).findElement(By.tagName("td")).getText(), "Jan");
    }

    @Test
    public void waitersWaitForTheirConditions() {
        assertNotNull(ElementWaiters.waitForPresence(By.id("box"), 2));
        // A missing element gives null after the timeout rather than an exception.
        assertNull(ElementWaiters.waitForPresence(By.id("missing"), 1));
        assertNotNull(ElementWaiters.waitForPresenceOfChildElement(new WrapElementImpl(By.id("box")), By.id("ok"), 2));

        // All four changes fire together after 1000 ms. The first wait allows 5 to absorb the
        // delay, so the later waits of 2 find their state already reached.
        js("setTimeout(function() { document.getElementById('hidden').style.display = 'block';"
                + " document.getElementById('out').textContent = 'ready';"
                + " document.getElementById('box').setAttribute('class', 'done');"
                + " document.getElementById('agree').click(); }, 1000);");
        assertTrue(ElementWaiters.waitForVisibility(driver.findElement(By.id("hidden")), 5));
        assertTrue(ElementWaiters.waitForPresenceText(driver.findElement(By.id("out")), "ready", 2));
        assertTrue(ElementWaiters.waitForAttributeContains(driver.findElement(By.id("box")), "class", "done", 2));
        assertTrue(ElementWaiters.waitForElementSelectionStateToBe(driver.findElement(By.id("agree")), true, 2));
        assertTrue(ElementWaiters.waitForElementVisibility(By.id("hidden"), 2));

        assertTrue(ElementWaiters.waitForClickable(By.id("ok"), 2));
        // The dis button never becomes clickable, so the wait returns false after its timeout.
        assertFalse(ElementWaiters.waitForClickable(By.id("dis"), 1));

        // The alert is accepted after the check, since an open alert blocks further page commands.
        js("setTimeout(function() { alert('hi'); }, 500);");
        assertTrue(ElementWaiters.waitAlertIsPresent(5));
        driver.switchTo().alert().accept();

        long start = System.currentTimeMillis();
        // wait(1) must block for at least 1000 ms.
        ElementWaiters.wait(1);
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }
}
