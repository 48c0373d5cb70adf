package com.cyleto.webelement;

/**
 * interfejs przycisku
 *
 */
public interface Button extends NonEditableWrapElement {

}
