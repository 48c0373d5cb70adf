/*
 * Builds a parameter value reflectively, once at construction, by calling the target class's
 * public constructor with the given arguments. The resulting value and the target class then back
 * getValue and getParameterType.
 */
package com.cyleto.configurations.parameter;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.NoSuchElementException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConvertedParameter<T> implements Parameter<T> {
    private static final Logger LOG = LogManager.getLogger("ConvertedParameter");

    private final Class<T> type;
    private final T paramValue;

    /**
     * Conversion happens here, so any failure throws NoSuchElementException from the constructor.
     * For example, passing Integer.class and "42" calls Integer(String) and holds 42.
     */
    public <Y> ConvertedParameter(Class<T> typeToConvert, Y... parameters) {
        this.type = typeToConvert;
        this.paramValue = convert(parameters);
    }

    @Override
    public ParameterType<T> getParameterType() {
        return ParameterTypeImpl.of(type);
    }

    @Override
    public T getValue() {
        return paramValue;
    }

    // Looks up a public constructor matching the runtime classes of the given arguments
    private <Y> T convert(Y... parameters) {
        // The constructor is matched on the arguments' exact runtime classes, so an Integer
        // argument does not match an int parameter. A null argument throws NullPointerException at
        // getClass.
        Class[] classes = Arrays.stream(parameters).map(Object::getClass).toArray(Class[]::new);
        try {
            return type.getConstructor(classes).newInstance(parameters);
        } catch (InstantiationException e) {
            LOG.error(String.format("Unable to create an instance of class '%s'. " +
                    "The class is probably declared abstract", type));
        } catch (IllegalAccessException e) {
            LOG.error(String.format("Unable to access the required constructor of class '%s'", type));
        } catch (InvocationTargetException e) {
            LOG.error(String.format("The required constructor of class '%s' has thrown an exception", type));
        } catch (NoSuchMethodException e) {
            LOG.error(String.format("Unable to find matching constructor in class '%s'", type));
        }
        // Reached after any of the caught failures has been logged above, so every kind of failure
        // ends in this one exception.
        throw new NoSuchElementException(String.format("Parameter of type '%s' cannot be created", type.getName()));
    }
}
