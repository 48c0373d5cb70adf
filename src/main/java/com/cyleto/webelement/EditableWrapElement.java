/*
 * Contract for wrapped elements whose text can be typed, replaced or cleared; getText reads the
 * value attribute.
 */
package com.cyleto.webelement;

public interface EditableWrapElement extends WrapElement {

	void setText(String newText);

	void addText(String newText);

	default String getText() {
		return getAttribute("value");
	}
	
	boolean isEditable();

	void clearText();

	void setValue(String value);
}
