// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.model;

/**
 * The edit copy of a module instance. A change takes effect when the registry stores it.
 */
public class ModuleInstanceProject {
    private final ModuleInstance instance;
    private boolean active;

    public ModuleInstanceProject(ModuleInstance instance) {
        this.instance = instance;
        this.active = !instance.getDisabled();
    }

    public ModuleInstance getInstance() {
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
