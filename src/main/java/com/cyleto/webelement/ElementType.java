/*
 * Four element categories: button, input, table and default.
 */
package com.cyleto.webelement;

public enum ElementType {

	BUTTON, INPUT, TABLE, DEFAULT;
}
