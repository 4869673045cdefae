// Stand-in for a PBX component, which this project cannot have: only what the license helper calls.
package de.starface.ch.routing.tracking;

/**
 * The call routing contexts of the PBX. No calls run through this stand-in, so there is none to clear.
 */
public class CallRoutingContextStore {
    public void clearContext() {
    }
}
