// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.runtime;

public enum VariableScope {
    Instance
}
