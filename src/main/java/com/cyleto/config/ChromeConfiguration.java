/*
 * Chrome settings: adds a flag for accepting insecure certificates to the shared WebConfiguration
 * fields and always reports the browser as CHROME.
 */
package com.cyleto.config;

import com.cyleto.utils.Browser;

public class ChromeConfiguration extends WebConfiguration {
    private boolean acceptInsecureCerts;

    public boolean getAcceptInsecureCerts() {
        return acceptInsecureCerts;
    }

    public void setAcceptInsecureCerts(boolean acceptInsecureCerts) {
        this.acceptInsecureCerts = acceptInsecureCerts;
    }

    @Override
    public Browser getBrowser() {
        return Browser.CHROME;
    }
}
