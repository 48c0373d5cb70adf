/*
 * Settings for a browser reached through a remote address: holds that URL beside the shared
 * WebConfiguration fields and reports the browser as REMOTE.
 */
package com.cyleto.config;

import com.cyleto.utils.Browser;

import java.net.URL;

public class RemoteConfiguration extends WebConfiguration {
    private URL remoteAddress;

    public URL getRemoteAddress() {
        return remoteAddress;
    }

    public void setRemoteAddress(URL remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    @Override
    public Browser getBrowser() {
        return Browser.REMOTE;
    }
}
