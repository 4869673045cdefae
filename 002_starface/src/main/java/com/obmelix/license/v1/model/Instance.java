package com.obmelix.license.v1.model;

/**
 * One module instance on one device, running one version.
 */
public class Instance {

    private final String id;
    private final Device device;
    private final VersionModel version;

    public Instance(String id, Device device, VersionModel version) {
        this.id = id;
        this.device = device;
        this.version = version;
    }
}
