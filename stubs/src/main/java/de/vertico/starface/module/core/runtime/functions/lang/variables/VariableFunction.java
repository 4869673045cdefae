// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime.functions.lang.variables;

import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.VariableScope;

import java.util.Map;

/**
 * A function on one named variable. The stand-in keeps the instance's variables only, so every
 * scope reads and writes those.
 */
public abstract class VariableFunction implements IBaseExecutable {
    public VariableScope scope;
    public String name;

    protected Map<String, Object> variables(IRuntimeEnvironment context) {
        return context.getInvocationInfo().getModuleInstance().getVariables();
    }
}
