/*
 * Request filter that redirects traffic by swapping one host name for another inside the original
 * URL before the request is forwarded.
 */
package com.cyleto.bmp.proxy.filters;

import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;

import net.lightbody.bmp.filters.RequestFilter;
import net.lightbody.bmp.util.HttpMessageContents;
import net.lightbody.bmp.util.HttpMessageInfo;

public class DomainUrlRequestFilter implements RequestFilter {

    private String oldDomain;
    private String newDomain;

    private String getUrlWithNewDomain(String originalUrl) {
        // String.replace is literal, not a regex, and changes every occurrence in the URL.
        return originalUrl.replace(oldDomain,newDomain);
    }

    private boolean isUrlContainsOldDomain(String originalUrl){
        return originalUrl.contains(oldDomain);
    }

    public DomainUrlRequestFilter(String oldDomain, String newDomain){
        this.oldDomain = "//" +  oldDomain +"/";
        this.newDomain = "//" + newDomain +"/";
    }

    @Override
    public HttpResponse filterRequest(HttpRequest httpRequest, HttpMessageContents httpMessageContents, HttpMessageInfo httpMessageInfo) {
        String originalUrl = httpMessageInfo.getOriginalUrl();
        if (isUrlContainsOldDomain(originalUrl)){
            httpRequest.setUri(getUrlWithNewDomain(originalUrl));
        }
        // Returning null lets the rewritten request continue to the server instead of answering it
        // here.
        return null;
    }
}
