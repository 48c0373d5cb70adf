/*
 * Wrapped page element contract with an extra getter for the element's value.
 */
package com.cyleto.webelement;

public interface NonEditableWrapElement extends WrapElement {

    String getValue();

}
