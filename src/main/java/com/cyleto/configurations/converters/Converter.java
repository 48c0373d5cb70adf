/*
 * Turns a parameter's raw string value into a typed value, and is also given the parameter's name.
 */
package com.cyleto.configurations.converters;

public interface Converter<T> {
    T convert(String parameterName, String value);
}
