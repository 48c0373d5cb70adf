/*
 * Reports the Java class of a parameter's value.
 */
package com.cyleto.configurations.parameter;

public interface ParameterType<T> {
    Class<T> getType();
}
