/*
 * Rewrites the bodies of text responses passing through the proxy by regular-expression
 * replacement, and leaves non-text bodies untouched.
 */
package com.cyleto.bmp.proxy.filters;

import io.netty.handler.codec.http.HttpResponse;

import net.lightbody.bmp.filters.ResponseFilter;
import net.lightbody.bmp.util.HttpMessageContents;
import net.lightbody.bmp.util.HttpMessageInfo;

/**
 * Filter that replaces text in textual response contents. The old text is treated as a regular expression.
 */
public class ContentFilterResponse implements ResponseFilter {

    String oldText;
    String newText;

    public ContentFilterResponse(String oldText, String newText) {
        this.oldText = oldText;
        this.newText = newText;
    }

    @Override
    public void filterResponse(HttpResponse httpResponse, HttpMessageContents httpMessageContents, HttpMessageInfo httpMessageInfo) {
        if(httpMessageContents.isText()){
            String messageContents = httpMessageContents.getTextContents();
            // replaceAll treats oldText as a regex and newText as a replacement string, so $ and
            // backslash in newText are special. For example, oldText "\d+" with newText "N" turns
            // "a1b22" into "aNbN".
            String newContents = messageContents.replaceAll(oldText, newText);
            httpMessageContents.setTextContents(newContents);
        }
    }
}
