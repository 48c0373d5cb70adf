/*
 * Marker contract for text inputs; it adds nothing beyond the editable element behavior.
 */
package com.cyleto.webelement;

public interface Input extends EditableWrapElement {

}
