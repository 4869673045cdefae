// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core;

import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.model.ModuleInstanceProject;

import java.util.HashMap;
import java.util.Map;

/**
 * The module instances of the PBX, switched on and off through their edit copies.
 */
public class ModuleRegistry {
    private final Map<String, ModuleInstance> instances = new HashMap<>();

    public ModuleRegistry(ModuleInstance... instances) {
        for (ModuleInstance instance : instances) {
            this.instances.put(instance.getId(), instance);
        }
    }

    public ModuleInstanceProject getInstance4Edit(String id) {
        return new ModuleInstanceProject(instances.get(id));
    }

    public void activateModuleInstance(ModuleInstanceProject project, boolean active) {
        project.setActive(active);
    }

    public void updateModuleInstance(ModuleInstanceProject project) {
        project.getInstance().setDisabled(!project.isActive());
    }
}
