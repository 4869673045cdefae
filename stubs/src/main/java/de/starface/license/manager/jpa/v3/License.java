// Stand-in for a PBX component, which this project cannot have: only what the license helper calls.
package de.starface.license.manager.jpa.v3;

/**
 * The PBX's server license.
 */
public class License {
    private final String licenseKey;

    public License(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public String getLicenseKey() {
        return licenseKey;
    }
}
