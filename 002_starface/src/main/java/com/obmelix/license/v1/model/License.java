/*
 * Holds a license key to send and the limits the server reports back. Every field but the key
 * stays at its default until the JSON mapper fills it from an answer.
 */
package com.obmelix.license.v1.model;

import org.joda.time.DateTime;

/**
 * A license. A request carries only its key; the server's answer tells its limits.
 */
public class License {

    private String key;
    private boolean unlimitedInstancesAllowed;
    private int maxAllowedInstances;
    private DateTime createdAt;
    private boolean unlimitedValid;
    private DateTime validUntil;

    /**
     * Lets the JSON reader create a License from the server's answer before it sets the fields.
     */
    private License() {
    }

    public License(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public boolean isUnlimitedInstancesAllowed() {
        return unlimitedInstancesAllowed;
    }

    public int getMaxAllowedInstances() {
        return maxAllowedInstances;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public boolean isUnlimitedValid() {
        return unlimitedValid;
    }

    public DateTime getValidUntil() {
        return validUntil;
    }
}
