/*
 * Reads driveroptions.json from the classpath once, letting Gson fill one list per browser kind
 * plus the default name and the settings. putConfigsToMap then indexes every configuration by its
 * name in a single map and picks the default. getInstance builds the shared instance lazily with
 * double-checked locking, and getConfiguration serves lookups by name from the map, falling back
 * to the default.
 */
package com.cyleto.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WDConfigurations {

    /**
     * Built by putConfigsToMap after parsing. It is a concurrent map because getConfiguration can
     * add entries to the shared instance, which any thread may use.
     */
    private final Map<String, WebConfiguration> allConfigurations = new ConcurrentHashMap<>();
    private WebConfiguration defaultConfiguration;

    /**
     * Volatile so that a thread taking the unlocked path in getInstance sees a fully loaded
     * instance.
     */
    private static volatile WDConfigurations instance;

    /**
     * Gson fills this from the JSON array under "firefox", or under "Firefox" or "FIREFOX" if one
     * of those keys is used instead.
     */
    @SerializedName(value = "firefox", alternate = {"Firefox", "FIREFOX"})
    List<FirefoxConfiguration> firefoxConfigurations;

    @SerializedName(value = "chrome", alternate = {"Chrome", "CHROME"})
    List<ChromeConfiguration> chromeConfigurations;

    @SerializedName(value = "edge", alternate = {"Edge", "EDGE"})
    List<EdgeConfiguration> edgeConfigurations;

    @SerializedName(value = "remote", alternate = {"Remote", "REMOTE"})
    List<RemoteConfiguration> remoteConfigurations;

    @SerializedName("default")
    String defaultConfigName;

    @SerializedName("settings")
    WebDriverSettings settings;

    private WDConfigurations() {
    }

    /**
     * The resource is opened through a File, so it must resolve to a plain file URI.
     */
    private static WDConfigurations loadFromJson() {
        final URL resource = WDConfigurations.class.getClassLoader().getResource("driveroptions.json");
        if (resource == null) {
            throw new IllegalStateException("driveroptions.json is not on the classpath.");
        }
        Gson gson = new GsonBuilder().create();
        final WDConfigurations configs;

        // The reader is closed once the file is parsed; a file that cannot be read stops loading.
        try (FileReader reader = new FileReader(new File(resource.toURI()))) {
            configs = gson.fromJson(reader, WDConfigurations.class);
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Invalid URL. " + resource, e);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
        // The map can only be built after Gson has set the four lists and the default name.
        configs.putConfigsToMap();
        return configs;
    }

    /**
     * Each of the four lists is iterated directly, so every browser key must appear in the JSON,
     * even as an empty array.
     */
    private void putConfigsToMap() {
        allConfigurations.clear();

        for (ChromeConfiguration config : chromeConfigurations) {
            // A duplicate name overwrites the earlier entry, and the order is Chrome, Firefox,
            // Remote, then Edge, so an Edge entry named like a Chrome one wins.
            allConfigurations.put(config.getName(), config);
        }

        for (FirefoxConfiguration config : firefoxConfigurations) {
            allConfigurations.put(config.getName(), config);
        }

        for (RemoteConfiguration config : remoteConfigurations) {
            allConfigurations.put(config.getName(), config);
        }

        for (EdgeConfiguration config : edgeConfigurations) {
            allConfigurations.put(config.getName(), config);
        }

        // A missing default name, or one matching no configuration, leaves the default null, which
        // the next step handles.
        if (defaultConfigName != null) {
            defaultConfiguration = allConfigurations.get(defaultConfigName);
        }

        if (defaultConfiguration == null) {
            // The fallback has no name, all flags false and null capability maps.
            defaultConfiguration = new ChromeConfiguration();
        }
    }

    /**
     * Reads the volatile field once into a local, locks only while it is still null, and checks
     * again inside the lock so the JSON is loaded just once.
     */
    public static WDConfigurations getInstance() {
        WDConfigurations localInstance = instance;
        if (null == localInstance) {
            synchronized (WDConfigurations.class) {
                localInstance = instance;
                if (null == localInstance) {
                    localInstance = instance = loadFromJson();
                }
            }
        }
        return localInstance;
    }

    public WebDriverSettings getSettings() {
        return settings;
    }

    // Unknown names are mapped to the default configuration and remembered
    public WebConfiguration getConfiguration(String configName) {
        // A null name throws NullPointerException, since ConcurrentHashMap accepts no null keys.
        // For example, a first call with an unknown name "x" stores the default under "x", so
        // later calls get that same object.
        return allConfigurations.computeIfAbsent(configName, name -> defaultConfiguration);
    }
}
