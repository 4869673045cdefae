// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime.functions.lang.variables;

import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

/**
 * Sets the variable to value.
 */
public class SetVariableValue2 extends VariableFunction {
    public Object value;

    @Override
    public void execute(IRuntimeEnvironment context) {
        variables(context).put(name, value);
    }
}
