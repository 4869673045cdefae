// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime;

import de.vertico.starface.module.core.runtime.persistence.IPersister;

import org.apache.commons.logging.Log;

/**
 * What a function sees of the runtime while it runs for one module instance.
 */
public interface IRuntimeEnvironment {
    InvocationInfo getInvocationInfo();

    Log getLog();

    ComponentProvider provider();

    IPersister getPersister();
}
