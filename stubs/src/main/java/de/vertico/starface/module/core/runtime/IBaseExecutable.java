// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime;

/**
 * A module function: the runtime sets its input fields, calls execute and reads its output fields.
 */
public interface IBaseExecutable {
    void execute(IRuntimeEnvironment context) throws Exception;
}
