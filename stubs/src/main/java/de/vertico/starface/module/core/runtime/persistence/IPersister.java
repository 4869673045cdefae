// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime.persistence;

import java.util.List;

/**
 * Values kept by the runtime across module runs, by scope and key.
 */
public interface IPersister {
    Object getValue(String scope, String key) throws PersistenceException;

    /**
     * Stores the value under each of the keys.
     */
    void setValue(String scope, List<String> keys, Object value) throws PersistenceException;

    void deleteValues(String scope, String... keys) throws PersistenceException;
}
