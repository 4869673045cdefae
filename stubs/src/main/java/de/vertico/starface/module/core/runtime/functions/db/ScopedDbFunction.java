// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime.functions.db;

import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

/**
 * A function that keeps values in the persister under a scope.
 */
public abstract class ScopedDbFunction implements IBaseExecutable {

    /**
     * The persister scope of the given name for the module that runs.
     */
    protected String createScope(String scope, IRuntimeEnvironment context) {
        return scope + ":" + context.getInvocationInfo().getModule().getName();
    }
}
