package com.cyleto.configurations.parameter;

/**
 * Holds the class object of a parameter's value type.
 */
public class ParameterTypeImpl<T> implements ParameterType<T> {
    private final Class<T> type;

    private ParameterTypeImpl(Class<T> type) {
        this.type = type;
    }

    public static <T> ParameterType<T> of(Class<T> type) {
        return new ParameterTypeImpl<>(type);
    }

    @Override
    public Class<T> getType() {
        return type;
    }
}
