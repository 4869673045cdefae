// Stand-in for a PBX component, which this project cannot have: only what the license helper calls.
package de.starface.core.component.config;

import java.util.Properties;

/**
 * The PBX's setup values, with a default for each value that is not set.
 */
public class ConfigComponent {
    private final Properties setup;

    public ConfigComponent(Properties setup) {
        this.setup = setup;
    }

    public boolean getSetupValueAsBoolean(String key, boolean defaultValue) {
        String value = setup.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public String getSetupValueForKey(String key, String defaultValue) {
        return setup.getProperty(key, defaultValue);
    }

    public long getSetupValueAsLong(String key, long defaultValue) {
        String value = setup.getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }
}
