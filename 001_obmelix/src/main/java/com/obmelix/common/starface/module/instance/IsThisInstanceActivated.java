/*
 * Reports whether the module instance that invoked this function is enabled, by reading it from
 * the invocation info and publishing the negated disabled flag as an output.
 */
package com.obmelix.common.starface.module.instance;

import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

@Function(name = "IsThisInstanceActivated", visibility = Visibility.Private)
public class IsThisInstanceActivated implements IBaseExecutable {
    /**
     * Is this instance activated flag.
     */
    @OutputVar(label = "IsActivated")
    public boolean isActivated = false;

    /**
     * Check if this instance is activated or not.
     */
    public void execute(IRuntimeEnvironment context) throws Exception {
        // Uses the instance of the current invocation, so the result always describes the caller's
        // own instance.
        ModuleInstance thisModuleInstance = context.getInvocationInfo().getModuleInstance();

        // Negated because the model stores a disabled flag; the output stays false until execute
        // runs.
        isActivated = !thisModuleInstance.getDisabled();
    }
}
