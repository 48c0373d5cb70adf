/*
 * A parameter whose value is converted once from a string, at construction, by the given
 * converter. The result is wrapped in a SimpleParameter that answers the type and value queries,
 * while the name and converter are kept here.
 */
package com.cyleto.configurations.converters;

import com.cyleto.configurations.parameter.Parameter;
import com.cyleto.configurations.parameter.ParameterType;
import com.cyleto.configurations.parameter.SimpleParameter;

public class ConvertedParameterImpl<T> implements ConvertedParameter<T> {
    private final String parameterName;
    private final Converter<T> converter;
    private final Parameter<T> parameter;

    public ConvertedParameterImpl(String parameterName, String parameterValue, Converter<T> converter) {
        this.parameterName = parameterName;
        this.converter = converter;
        // Conversion runs eagerly, so a converter failure surfaces from this constructor and no
        // instance is created.
        this.parameter = new SimpleParameter<>(parameterName, converter.convert(parameterName, parameterValue));
    }

    @Override
    public Converter<T> getConverter() {
        return converter;
    }

    @Override
    public ParameterType<T> getParameterType() {
        return parameter.getParameterType();
    }

    @Override
    public T getValue() {
        return parameter.getValue();
    }

    @Override
    public String getName() {
        return parameterName;
    }
}
