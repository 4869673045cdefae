// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime.functions.lang.variables;

import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

/**
 * Tells in exists whether the variable exists.
 */
public class VariableExists2 extends VariableFunction {
    public boolean exists;

    @Override
    public void execute(IRuntimeEnvironment context) {
        exists = variables(context).containsKey(name);
    }
}
