/*
 * Firefox settings: adds flags for accepting insecure certificates and for a legacy mode to the
 * shared WebConfiguration fields, and always reports the browser as FIREFOX. Both flags default to
 * false when the JSON object leaves them out.
 */
package com.cyleto.config;

import com.cyleto.utils.Browser;

public class FirefoxConfiguration extends WebConfiguration {
    private boolean acceptInsecureCerts;
    private boolean legacy;

    public boolean getAcceptInsecureCerts() {
        return acceptInsecureCerts;
    }

    public void setAcceptInsecureCerts(boolean acceptInsecureCerts) {
        this.acceptInsecureCerts = acceptInsecureCerts;
    }

    public boolean getLegacy() {
        return legacy;
    }

    public void setLegacy(boolean legacy) {
        this.legacy = legacy;
    }

    @Override
    public Browser getBrowser() {
        return Browser.FIREFOX;
    }
}
