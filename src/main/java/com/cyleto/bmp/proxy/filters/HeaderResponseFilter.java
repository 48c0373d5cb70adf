/*
 * Response filter that overwrites the value of each existing header whose name matches keyToSet; a
 * header that is absent is not added.
 */
package com.cyleto.bmp.proxy.filters;

import io.netty.handler.codec.http.HttpResponse;

import java.util.Map;

import net.lightbody.bmp.filters.ResponseFilter;
import net.lightbody.bmp.util.HttpMessageContents;
import net.lightbody.bmp.util.HttpMessageInfo;

public class HeaderResponseFilter implements ResponseFilter {

    private String keyToSet;
    private String newHeaderValue;

    public HeaderResponseFilter(String keyToSet, String newHeaderValue) {
        this.keyToSet = keyToSet;
        this.newHeaderValue = newHeaderValue;
    }

    @Override
    public void filterResponse(HttpResponse httpResponse, HttpMessageContents httpMessageContents, HttpMessageInfo httpMessageInfo) {
        for (Map.Entry<String, String> entry : httpResponse.headers().entries()) {
            // Names are compared ignoring case, as HTTP header names are case-insensitive, so
            // "cache-control" matches "Cache-Control".
            if (entry.getKey().equalsIgnoreCase(keyToSet)) {
                entry.setValue(newHeaderValue);
            }
        }
    }
}
