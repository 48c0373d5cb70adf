/*
 * Fields shared by every browser configuration, filled by Gson from one JSON object: a name that
 * serves as the lookup key, headless and proxy flags, and two maps of extra capabilities keyed by
 * capability name. Each subclass adds only the browser kind it reports.
 */
package com.cyleto.config;

import com.google.gson.annotations.SerializedName;
import com.cyleto.utils.Browser;

import java.util.Map;

public abstract class WebConfiguration {
    /**
     * No setter exists, so the name comes only from JSON and becomes the key in WDConfigurations'
     * map.
     */
    private String name;
    private boolean headless;

    /**
     * Read from "proxy", or from "useProxy" or "isProxy" when one of those keys is used instead.
     */
    @SerializedName(value = "proxy",
            alternate = {"useProxy", "isProxy"})
    private boolean useProxy;

    /**
     * Stays null when the JSON has no such key, so callers get null rather than an empty map.
     */
    @SerializedName("string_capabilities")
    private Map<String, String> stringCapabilities;

    @SerializedName("boolean_capabilities")
    private Map<String, Boolean> booleanCapabilities;

    public abstract Browser getBrowser();

    public boolean getHeadless() {
        return headless;
    }

    public void setHeadless(boolean headless) {
        this.headless = headless;
    }

    public Map<String, String> getStringCapabilities() {
        return stringCapabilities;
    }

    public void setStringCapabilities(Map<String, String> stringCapabilities) {
        this.stringCapabilities = stringCapabilities;
    }

    public Map<String, Boolean> getBooleanCapabilities() {
        return booleanCapabilities;
    }

    public void setBooleanCapabilities(Map<String, Boolean> booleanCapabilities) {
        this.booleanCapabilities = booleanCapabilities;
    }

    public String getName() {
        return name;
    }

    public boolean getUseProxy() {
        return useProxy;
    }

    /**
     * The Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setUseProxy(Boolean isProxy) {
        this.useProxy = isProxy;
    }
}
