/*
 * Gives each test a fresh runtime, log and set of beans. The request bean and the mail bean share
 * the one persistance bean and runtime, so a time a test stores is what the functions and queries
 * then read. The log keeps lines for assertions. Subclasses that need a reachable server add
 * licenseServer() as a ClassRule.
 */
package com.obmelix.license.starface;

import com.obmelix.license.server.LicenseServer;
import com.obmelix.license.starface.bo.MailBean;
import com.obmelix.license.starface.bo.PersistanceBean;
import com.obmelix.license.starface.bo.RequestBean;
import com.obmelix.license.starface.factory.RequestFactory;
import com.sun.net.httpserver.HttpsServer;

import de.vertico.starface.module.core.runtime.ModuleRuntime;

import java.util.Arrays;

import org.junit.rules.ExternalResource;

/**
 * One module instance on the stand-in runtime, with the beans that the functions build on it.
 */
public abstract class ModuleTest {

    protected final RecordingLog log = new RecordingLog();
    protected final ModuleRuntime runtime = new ModuleRuntime("Test module", "Test vendor", 3, "instance-1",
            Arrays.asList("a@pbx.example", "b@pbx.example"), "pbx@pbx.example", "HW-1", log);
    protected final PersistanceBean persistance = new PersistanceBean(runtime);
    protected final RequestBean requestBean = new RequestBean(runtime, persistance, new MailBean(runtime, persistance));
    protected final RequestFactory requests = new RequestFactory(runtime);

    /**
     * The stand-in license server on port 443, for a test class's ClassRule.
     */
    protected static ExternalResource licenseServer() {
        return new ExternalResource() {
            private HttpsServer server;

            @Override
            protected void before() throws Exception {
                // The port is fixed at 443; the server runs for the whole test class and is
                // stopped with no delay afterwards.
                server = LicenseServer.start(443);
            }

            @Override
            protected void after() {
                server.stop(0);
            }
        };
    }

    /**
     * Reads the instance's disabled flag, so true means nothing has switched the instance off.
     */
    protected boolean activated() {
        return !runtime.getInvocationInfo().getModuleInstance().getDisabled();
    }
}
