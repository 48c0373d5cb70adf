/*
 * Contract for a store of named, typed parameters that can be added, fetched by name and counted.
 */
package com.cyleto.configurations.configuration;

import com.cyleto.configurations.parameter.Parameter;

public interface Configuration {
    <T> Parameter<T> getParameter(String parameterName);

    void put(String parameterName, Parameter<?> parameter);

    int size();
}
