package com.obmelix.license.v1.model;

/**
 * The product's version, with the version of the module that runs it.
 */
public class VersionModel {

    private final Product product;
    private final int major;
    private final int minor;
    private final int moduleVersion;

    public VersionModel(Product product, int major, int minor, int moduleVersion) {
        this.product = product;
        this.major = major;
        this.minor = minor;
        this.moduleVersion = moduleVersion;
    }
}
