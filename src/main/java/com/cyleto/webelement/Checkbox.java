/*
 * Wrapped, non-editable element that reports its selection state.
 */
package com.cyleto.webelement;

public interface Checkbox extends NonEditableWrapElement {

	boolean isSelected();
}
