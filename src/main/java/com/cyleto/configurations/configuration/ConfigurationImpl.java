package com.cyleto.configurations.configuration;

import com.cyleto.configurations.parameter.Parameter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parameters by name. Concurrent because drivers on several threads put into the same store;
 * a later put under the same name replaces the earlier parameter.
 */
public class ConfigurationImpl implements Configuration {
    private final Map<String, Parameter<?>> parameters = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> Parameter<T> getParameter(String parameterName) {
        return (Parameter<T>) parameters.get(parameterName);
    }

    @Override
    public void put(String parameterName, Parameter<?> parameter) {
        parameters.put(parameterName, parameter);
    }

    @Override
    public int size() {
        return parameters.size();
    }
}
