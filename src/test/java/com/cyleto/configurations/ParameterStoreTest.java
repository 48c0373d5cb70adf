/*
 * Checks the shared parameter store and the two value-converting parameter kinds. The store test
 * works on the process-wide Configuration, so it compares the size with the count taken before its
 * own put.
 */
package com.cyleto.configurations;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertSame;
import static org.testng.Assert.expectThrows;

import com.cyleto.configurations.configuration.Configuration;
import com.cyleto.configurations.converters.ConvertedParameterImpl;
import com.cyleto.configurations.parameter.ConvertedParameter;
import com.cyleto.configurations.parameter.Parameter;
import com.cyleto.configurations.parameter.SimpleParameter;

import java.util.NoSuchElementException;

import org.testng.annotations.Test;

public class ParameterStoreTest {

    @Test
    public void putParameterComesBackByNameAndIsCounted() {
        Configuration configuration = ConfigurationManager.getInstance().getConfiguration();
        int before = configuration.size();

        configuration.put("storeTestUser", new SimpleParameter<>("storeTestUser", "anna"));
        Parameter<String> parameter = configuration.getParameter("storeTestUser");

        assertSame(ConfigurationManager.getInstance().getConfiguration(), configuration);
        assertEquals(parameter.getValue(), "anna");
        assertEquals(parameter.getName(), "storeTestUser");
        assertEquals(parameter.getParameterType().getType(), String.class);
        // Passes only if storeTestUser was not already in the store, since a put under an existing
        // name replaces the entry without growing the size.
        assertEquals(configuration.size(), before + 1);
    }

    @Test
    public void convertedParameterUsesTheFittingPublicConstructor() {
        // The expected 5 is what Integer gets from the string "5". For a Long argument the test
        // expects a NoSuchElementException, because no fitting constructor is found.
        ConvertedParameter<Integer> parameter = new ConvertedParameter<>(Integer.class, "5");
        assertEquals(parameter.getValue(), Integer.valueOf(5));
        assertEquals(parameter.getParameterType().getType(), Integer.class);

        expectThrows(NoSuchElementException.class, () -> new ConvertedParameter<>(Integer.class, 5L));
    }

    @Test
    public void convertedParameterImplUsesItsConverter() {
        ConvertedParameterImpl<Long> parameter = new ConvertedParameterImpl<>("timeout", "42",
                (name, value) -> Long.parseLong(value) * 1000);
        assertEquals(parameter.getValue(), Long.valueOf(42000));
        assertEquals(parameter.getName(), "timeout");
        assertEquals(parameter.getParameterType().getType(), Long.class);
    }
}
