// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A running instance of a module, with its own variables.
 */
public class ModuleInstance {
    private final String id;
    private final Map<String, Object> variables = new HashMap<>();
    private boolean disabled;

    public ModuleInstance(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }
}
