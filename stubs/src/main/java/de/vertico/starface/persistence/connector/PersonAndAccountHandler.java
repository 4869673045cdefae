// Stand-in for a PBX component, which this project cannot have: only what the license helper calls.
package de.vertico.starface.persistence.connector;

import java.util.List;

public class PersonAndAccountHandler {
    private final List<String> adminMailAddresses;

    public PersonAndAccountHandler(List<String> adminMailAddresses) {
        this.adminMailAddresses = adminMailAddresses;
    }

    public List<String> getAdminMailAdresses() {
        return adminMailAddresses;
    }
}
