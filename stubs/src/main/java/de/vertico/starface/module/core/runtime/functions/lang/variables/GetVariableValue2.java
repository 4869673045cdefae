// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime.functions.lang.variables;

import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

/**
 * Reads the variable into value, null when it does not exist.
 */
public class GetVariableValue2 extends VariableFunction {
    public Object value;

    @Override
    public void execute(IRuntimeEnvironment context) {
        value = variables(context).get(name);
    }
}
