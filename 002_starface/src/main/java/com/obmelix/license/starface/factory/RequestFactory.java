/*
 * Builds the license protocol requests for the running module instance: activation, deactivation,
 * determination and message. The constructor reads the license component, module instance and
 * module from the invocation context once. Each create method then pairs an Instance with a
 * License holding the given key. The Instance combines a device hash, the product id and the
 * version numbers. The four create methods differ only in the request class they return.
 */
package com.obmelix.license.starface.factory;

import com.obmelix.license.protocol.Request;
import com.obmelix.license.v1.model.Device;
import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;
import com.obmelix.license.v1.model.Product;
import com.obmelix.license.v1.model.VersionModel;
import com.obmelix.license.v1.protocol.requests.ActivationRequest;
import com.obmelix.license.v1.protocol.requests.DeactivationRequest;
import com.obmelix.license.v1.protocol.requests.DeterminedRequest;
import com.obmelix.license.v1.protocol.requests.MessageRequest;

import de.starface.license.manager.LicenseComponent;
import de.vertico.starface.module.core.model.Module;
import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

import org.apache.commons.codec.digest.DigestUtils;

public class RequestFactory {

    private final ModuleInstance moduleInstance;
    private final LicenseComponent licenseComponent;
    private final Module module;

    /**
     * All three fields are fixed here, so a factory only builds requests for the module instance
     * that was executing when it was constructed.
     */
    public RequestFactory(IRuntimeEnvironment context) {
        this.licenseComponent = context.provider().fetch(LicenseComponent.class);
        this.moduleInstance = context.getInvocationInfo().getModuleInstance();
        this.module = context.getInvocationInfo().getModule();
    }

    public Request createActivationRequest(String key, String productId, int version, int subVersion) {
        // The device hash is computed again for every request rather than cached, so it reflects
        // the server license state at the moment of the call.
        Instance instance = this.getInstance(createDeviceHash(), productId, version, subVersion);
        License license = new License(key);

        return new ActivationRequest(instance, license);
    }

    public Request createDeactivationRequest(String key, String productId, int version, int subVersion) {
        Instance instance = this.getInstance(createDeviceHash(), productId, version, subVersion);
        License license = new License(key);

        return new DeactivationRequest(instance, license);
    }

    public Request createDeterminedRequest(String key, String productId, int version, int subVersion) {
        Instance instance = this.getInstance(createDeviceHash(), productId, version, subVersion);
        License license = new License(key);

        return new DeterminedRequest(instance, license);
    }

    public Request createMessageRequest(String key, String productId, int version, int subVersion) {
        Instance instance = this.getInstance(createDeviceHash(), productId, version, subVersion);
        License license = new License(key);

        return new MessageRequest(instance, license);
    }


    /**
     * The id sent is the MD5 hex digest of the module instance id rather than the raw id. The
     * module's own version travels as a third number after major and minor, narrowed to int by the
     * cast.
     */
    private Instance getInstance(String hash, String productId, int version, int subVersion) {
        Device device = new Device(hash);
        Product product = new Product(productId);
        VersionModel versionModel = new VersionModel(product, version, subVersion, (int) this.module.getVersion());

        return new Instance(DigestUtils.md5Hex(this.moduleInstance.getId()), device, versionModel);
    }

    /**
     * Uses the server license key as the device identity when a server license exists, and falls
     * back to the hardware id otherwise. For example, a system without a server license reports
     * its hardware id, and the same system reports the key once a license is present.
     */
    private String createDeviceHash() {
        final de.starface.license.manager.jpa.v3.License serverLicense = licenseComponent.getServerLicense();

        if (serverLicense != null ) {
            return serverLicense.getLicenseKey();
        }

        return this.licenseComponent.getHardwareId();
    }
}
