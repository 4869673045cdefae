/*
 * Runs each module function on the shared runtime with the same request data against the local
 * server, which refuses every license. It then checks the log and the instance's activation state.
 * Determine queries only once the stored next request time has passed. Deactivate first reacts to
 * the flag that ModuleBean.deactivateModule leaves, and only on the following run sends its own
 * request.
 */
package com.obmelix.license.starface.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obmelix.license.starface.ModuleTest;
import com.obmelix.license.starface.bo.ModuleBean;
import com.obmelix.license.starface.model.RequestData;

import de.vertico.starface.module.core.runtime.ExitException;

import org.joda.time.DateTime;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The module's functions against the stand-in license server, which refuses every license.
 */
public class FunctionsTest extends ModuleTest {

    @ClassRule
    public static final ExternalResource SERVER = licenseServer();

    /**
     * Key, product and version used by every test here; the server echoes the key and product in
     * its message lines.
     */
    private static final RequestData DATA = new RequestData("KEY-1", "P-1", 1, 2);

    @Test
    public void getRequestDataBuildsTheRequestData() throws Exception {
        GetRequestData function = new GetRequestData();
        function.licenseKey = "KEY-1";
        function.productNumber = "P-1";
        function.major = 1;
        function.minor = 2;
        function.execute(runtime);

        // The data field is cast before use, so execute must have stored a RequestData there.
        RequestData data = (RequestData) function.data;
        assertEquals("KEY-1", data.getLicenseKey());
        assertEquals("P-1", data.getProductNumber());
        assertEquals(1, data.getMajorVersion());
        assertEquals(2, data.getMinorVersion());
    }

    @Test
    public void activateSwitchesTheInstanceOffWhenRefused() {
        Activate function = new Activate();
        function.data = DATA;

        assertThrows(ExitException.class, () -> function.execute(runtime));
        // Counted rather than just checked for, so the refusal is logged exactly once.
        assertEquals(1, log.count("Module not licensed."));
        assertFalse(activated());
    }

    @Test
    public void messageLogsTheServersLines() throws Exception {
        Message function = new Message();
        function.data = DATA;
        function.execute(runtime);

        assertTrue(log.lines.contains("INFO Message from server received:"));
        // The server builds this line from the key and product number in the request's JSON.
        assertTrue(log.lines.contains("INFO The license key KEY-1 is not valid for the product P-1."));
    }

    @Test
    public void determineQueriesOnceTheNextRequestTimeHasPassed() throws Exception {
        Determine function = new Determine();
        function.data = DATA;
        // With the next request time a minute ahead, execute sends nothing: the log stays empty
        // and the instance stays on.
        persistance.setNextRequestTime(DateTime.now().plusMinutes(1));
        function.execute(runtime);
        assertTrue(log.lines.isEmpty());
        assertTrue(activated());

        persistance.setNextRequestTime(DateTime.now().minusMinutes(1));
        // A minute in the past makes Determine query; the refusal then switches the instance off
        // and exits.
        assertThrows(ExitException.class, () -> function.execute(runtime));
        assertEquals(1, log.count("Module not licensed"));
        assertFalse(activated());
    }

    @Test
    public void deactivateExitsOnceOnTheEnforcedSwitchOffThenSendsItsRequest() throws Exception {
        Deactivate function = new Deactivate();
        function.data = DATA;
        persistance.setLastSuccessfulQueryTime(DateTime.now());
        // deactivateModule exits and leaves the flag that the next Deactivate run reacts to.
        assertThrows(ExitException.class, () -> new ModuleBean(runtime).deactivateModule());

        assertThrows(ExitException.class, () -> function.execute(runtime));
        // The success time survives because this run exited on the flag before sending any
        // request.
        assertNotNull(persistance.getLastSuccessfulQueryTime());

        // The flag was read once: now the refused deactivation request removes the success time.
        function.execute(runtime);
        assertNull(persistance.getLastSuccessfulQueryTime());
    }
}
