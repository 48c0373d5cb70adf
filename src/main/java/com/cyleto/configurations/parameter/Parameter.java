package com.cyleto.configurations.parameter;

/**
 * A typed value kept in a Configuration. Parameters without a name return null from getName.
 */
public interface Parameter<T> {
    ParameterType<T> getParameterType();

    T getValue();

    default String getName() {
        return null;
    }
}
