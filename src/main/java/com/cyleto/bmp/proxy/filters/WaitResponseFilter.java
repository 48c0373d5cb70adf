package com.cyleto.bmp.proxy.filters;

import io.netty.handler.codec.http.HttpResponse;

import net.lightbody.bmp.filters.ResponseFilter;
import net.lightbody.bmp.util.HttpMessageContents;
import net.lightbody.bmp.util.HttpMessageInfo;

/**
 * Filter that forces the thread that handles the response to wait a specified time
 */

public class WaitResponseFilter implements ResponseFilter {
    private int timeout;

    public WaitResponseFilter(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void filterResponse(HttpResponse httpResponse, HttpMessageContents httpMessageContents, HttpMessageInfo httpMessageInfo) {
        try {
            // Sleeps the thread handling this response for timeout milliseconds; an interrupt
            // ends the wait early and is kept set on the thread.
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
