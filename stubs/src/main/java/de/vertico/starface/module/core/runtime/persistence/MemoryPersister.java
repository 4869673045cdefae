// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime.persistence;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the values in memory for as long as the runtime lives.
 */
public class MemoryPersister implements IPersister {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public Object getValue(String scope, String key) {
        return values.get(scope + "/" + key);
    }

    @Override
    public void setValue(String scope, List<String> keys, Object value) {
        for (String key : keys) {
            values.put(scope + "/" + key, value);
        }
    }

    @Override
    public void deleteValues(String scope, String... keys) {
        for (String key : keys) {
            values.remove(scope + "/" + key);
        }
    }
}
