// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime;

import de.vertico.starface.module.core.model.Module;
import de.vertico.starface.module.core.model.ModuleInstance;

/**
 * The module and the module instance a function runs for.
 */
public class InvocationInfo {
    private final Module module;
    private final ModuleInstance moduleInstance;

    public InvocationInfo(Module module, ModuleInstance moduleInstance) {
        this.module = module;
        this.moduleInstance = moduleInstance;
    }

    public Module getModule() {
        return module;
    }

    public ModuleInstance getModuleInstance() {
        return moduleInstance;
    }
}
