/*
 * Edge settings that add nothing to WebConfiguration beyond reporting the browser as EDGE.
 */
package com.cyleto.config;

import com.cyleto.utils.Browser;

public class EdgeConfiguration extends WebConfiguration {

    @Override
    public Browser getBrowser() {
        return Browser.EDGE;
    }
}
