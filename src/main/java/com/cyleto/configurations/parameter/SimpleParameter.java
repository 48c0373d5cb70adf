/*
 * Wraps a value given up front, with an optional name; the one-argument constructor leaves the
 * name null.
 */
package com.cyleto.configurations.parameter;

/**
 * Holds a ready value. The type is the runtime class of the value.
 */
public class SimpleParameter<T> implements Parameter<T> {
    private final String name;
    private final T value;

    public SimpleParameter(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public SimpleParameter(T value) {
        this(null, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ParameterType<T> getParameterType() {
        // The value's runtime class is used, so a null value throws NullPointerException here.
        return ParameterTypeImpl.of((Class<T>) value.getClass());
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }
}
