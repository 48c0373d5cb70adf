/*
 * Request filter that replaces a literal piece of text in the original URL, but only where that
 * text is directly followed by &.
 */
package com.cyleto.bmp.proxy.filters;

import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;

import net.lightbody.bmp.filters.RequestFilter;
import net.lightbody.bmp.util.HttpMessageContents;
import net.lightbody.bmp.util.HttpMessageInfo;

public class TextUrlRequestFilter implements RequestFilter {

    private String oldText;
    private String newText;

    private String getUrlWithNewText(String originalUrl) {
        return originalUrl.replace(oldText,newText);
    }

    private boolean isUrlContainsOldText(String originalUrl){
        return originalUrl.contains(oldText);
    }

    public TextUrlRequestFilter(String oldText, String newText){
        // Appending & means only text followed by another parameter matches. For example, old
        // "id=1" and new "id=2" turn "?id=1&x=3" into "?id=2&x=3", while "?x=3&id=1" and
        // "?id=10&x=3" stay unchanged.
        this.oldText = oldText +"&";
        this.newText = newText +"&";
    }

    @Override
    public HttpResponse filterRequest(HttpRequest httpRequest, HttpMessageContents httpMessageContents, HttpMessageInfo httpMessageInfo) {
        String originalUrl = httpMessageInfo.getOriginalUrl();
        if (isUrlContainsOldText(originalUrl)){
            httpRequest.setUri(getUrlWithNewText(originalUrl));
        }
        // Returning null forwards the possibly rewritten request rather than answering it here.
        return null;
    }
}
