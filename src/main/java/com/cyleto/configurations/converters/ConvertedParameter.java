/*
 * A parameter that also exposes the converter that produced its value from text.
 */
package com.cyleto.configurations.converters;

import com.cyleto.configurations.parameter.Parameter;

public interface ConvertedParameter<T> extends Parameter<T> {
    Converter<T> getConverter();
}
