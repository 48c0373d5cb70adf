/*
 * TestNG base class that hands each test method a driver from the shared WebDriverProvider. The
 * chromedriver binary is set up once per suite, the provider is initialized with the suite's
 * configurationName before each method, and it is ended after each method. Subclasses add per-test
 * setup by overriding onTestInitialization and reach the driver through getWebDriver.
 */
package com.cyleto.utils;

import com.cyleto.webdriver.WebDriverProvider;

import io.github.bonigarcia.wdm.WebDriverManager;

import java.lang.reflect.Method;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;
import org.testng.ITestResult;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeSuite;
import org.testng.annotations.Optional;
import org.testng.annotations.Parameters;

public class BaseTest {

    public WebDriverProvider provider = WebDriverProvider.getInstance();

    private static Logger log = LogManager.getLogger(BaseTest.class);

    protected WebDriver getWebDriver() {
        return provider.get();
    }

    @BeforeSuite
    public void setupSuite(){
        WebDriverManager.chromedriver().setup();
    }

    @BeforeMethod
    @Parameters("configurationName")
    public void initializeTest(@Optional("") String configName, Method method) {
            log.info("================================================================================================");
            log.info("Start {} test...", method.getName());
            provider.initialize(configName);
            // Runs after the provider is initialized, so an override works with the configuration
            // chosen for this test.
            onTestInitialization(method);
    }

    public void onTestInitialization(Method method) {
    }

    @AfterMethod
    public void clearTest(Method method, ITestResult testResult) {
            // Runs after each test method whatever its outcome, and testResult is not read.
            provider.end();
            log.info("End {} test...", method.getName());

            log.info("================================================================================================");
    }
}
