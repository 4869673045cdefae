package com.obmelix.license.v1.model;

/**
 * The PBX the module runs on, known by a hash.
 */
public class Device {

    private final String hash;

    public Device(String hash) {
        this.hash = hash;
    }
}
