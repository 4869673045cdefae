/*
 * Immutable holder for the license key, product number and version pair that each request function
 * hands to the request factory.
 */
package com.obmelix.license.starface.model;

/**
 * This is a pojo representing the required request data.
 */
public class RequestData {

    private final String licenseKey;
    private final String productNumber;
    private final int majorVersion;
    private final int minorVersion;

    /**
     * No checks are made; null strings and any int values, including negatives, are stored exactly
     * as given.
     */
    public RequestData(String licenseKey, String productNumber, int majorVersion, int minorVersion) {
        this.licenseKey = licenseKey;
        this.productNumber = productNumber;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }
}
