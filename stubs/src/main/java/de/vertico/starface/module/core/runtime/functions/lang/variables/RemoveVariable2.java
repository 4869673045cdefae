// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime.functions.lang.variables;

import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

/**
 * Removes the variable.
 */
public class RemoveVariable2 extends VariableFunction {
    @Override
    public void execute(IRuntimeEnvironment context) {
        variables(context).remove(name);
    }
}
