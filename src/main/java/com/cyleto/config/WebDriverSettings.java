package com.cyleto.config;

/**
 * The settings object of driveroptions.json, filled by Gson. Timeouts are in seconds; a width or
 * height of 0 maximizes the window instead.
 */
public class WebDriverSettings {
    private long pageLoadTimeout;
    private long scriptTimeout;
    private int width;
    private int height;

    public long getPageLoadTimeout() {
        return pageLoadTimeout;
    }

    public long getScriptTimeout() {
        return scriptTimeout;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
