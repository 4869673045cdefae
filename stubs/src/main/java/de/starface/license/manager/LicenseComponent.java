// Stand-in for a PBX component, which this project cannot have: only what the license helper calls.
package de.starface.license.manager;

import de.starface.license.manager.jpa.v3.License;

/**
 * The PBX's own license and hardware id. The server license is null when the PBX has none.
 */
public class LicenseComponent {
    private final License serverLicense;
    private final String hardwareId;

    public LicenseComponent(License serverLicense, String hardwareId) {
        this.serverLicense = serverLicense;
        this.hardwareId = hardwareId;
    }

    public License getServerLicense() {
        return serverLicense;
    }

    public String getHardwareId() {
        return hardwareId;
    }
}
