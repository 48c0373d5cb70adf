package com.cyleto.components;

import com.cyleto.webelement.WrapElement;

/**
 * Holder of Content on the page.
 */
public interface Content extends WrapElement {
}
