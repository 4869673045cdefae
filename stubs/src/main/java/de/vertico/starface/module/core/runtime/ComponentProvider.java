// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the PBX components by their class.
 */
public class ComponentProvider {
    private final Map<Class<?>, Object> components = new HashMap<>();

    public ComponentProvider(Object... components) {
        for (Object component : components) {
            this.components.put(component.getClass(), component);
        }
    }

    public <T> T fetch(Class<T> type) {
        return type.cast(components.get(type));
    }
}
