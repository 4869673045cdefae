// Stand-in for the PBX module runtime, which this project cannot have: only what the license helper calls.
package de.vertico.starface.module.core.model;

public class Module {
    private final String name;
    private final String vendor;
    private final long version;

    public Module(String name, String vendor, long version) {
        this.name = name;
        this.vendor = vendor;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVendor() {
        return vendor;
    }

    public long getVersion() {
        return version;
    }
}
