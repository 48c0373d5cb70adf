/*
 * Keeps a single Configuration for the whole process. getInstance lazily creates the one manager,
 * and every caller of getConfiguration gets the same store, so parameters put by one thread or
 * test are seen by all the others.
 */
package com.cyleto.configurations;

import com.cyleto.configurations.configuration.Configuration;
import com.cyleto.configurations.configuration.ConfigurationImpl;

/**
 * Process-wide holder of the one parameter store.
 */
public class ConfigurationManager {

    /**
     * Volatile, so a thread that reads a non-null reference also sees the fully built manager with
     * its store.
     */
    private static volatile ConfigurationManager instance;
    private final Configuration configuration = new ConfigurationImpl();

    private ConfigurationManager() {
    }

    /**
     * Double-checked locking, as in WDConfigurations and WebDriverProvider.
     */
    public static ConfigurationManager getInstance() {
        ConfigurationManager localInstance = instance;
        if (null == localInstance) {
            synchronized (ConfigurationManager.class) {
                localInstance = instance;
                if (null == localInstance) {
                    localInstance = instance = new ConfigurationManager();
                }
            }
        }
        return localInstance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
