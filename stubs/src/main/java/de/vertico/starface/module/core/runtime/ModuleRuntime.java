// Stand-in for the PBX module runtime, which this project cannot have: it builds the runtime of
// one module instance with the PBX components that the license helper fetches.
package de.vertico.starface.module.core.runtime;

import de.starface.ch.routing.tracking.CallRoutingContextStore;
import de.starface.core.component.config.ConfigComponent;
import de.starface.core.component.utils.MailComponent;
import de.starface.license.manager.LicenseComponent;
import de.vertico.starface.module.core.ModuleRegistry;
import de.vertico.starface.module.core.model.Module;
import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.runtime.persistence.IPersister;
import de.vertico.starface.module.core.runtime.persistence.MemoryPersister;
import de.vertico.starface.persistence.connector.PersonAndAccountHandler;

import java.util.List;

import org.apache.commons.logging.Log;

/**
 * The runtime of one module instance. The PBX has no server license, and its setup values (the
 * proxy settings) are the JVM's system properties.
 */
public class ModuleRuntime implements IRuntimeEnvironment {
    private final InvocationInfo invocationInfo;
    private final Log log;
    private final ComponentProvider provider;
    private final IPersister persister = new MemoryPersister();

    public ModuleRuntime(String moduleName, String vendor, long version, String instanceId,
            List<String> adminMailAddresses, String senderAddress, String hardwareId, Log log) {
        ModuleInstance instance = new ModuleInstance(instanceId);
        this.invocationInfo = new InvocationInfo(new Module(moduleName, vendor, version), instance);
        this.log = log;
        this.provider = new ComponentProvider(
                new ModuleRegistry(instance),
                new ConfigComponent(System.getProperties()),
                new MailComponent(senderAddress, log),
                new PersonAndAccountHandler(adminMailAddresses),
                new CallRoutingContextStore(),
                new LicenseComponent(null, hardwareId));
    }

    @Override
    public InvocationInfo getInvocationInfo() {
        return invocationInfo;
    }

    @Override
    public Log getLog() {
        return log;
    }

    @Override
    public ComponentProvider provider() {
        return provider;
    }

    @Override
    public IPersister getPersister() {
        return persister;
    }
}
