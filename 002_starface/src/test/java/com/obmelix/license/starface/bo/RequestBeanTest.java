/*
 * Runs queryServer against the local server, which answers every known request with FALSE, to
 * check that what a refusal does depends on the request kind. A determined request inside the
 * grace period still returns true and sends a mail, while an activation returns false and clears
 * the stored success time.
 */
package com.obmelix.license.starface.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obmelix.license.starface.ModuleTest;

import java.util.Collections;

import org.joda.time.DateTime;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The license server's refusals, and the key that is never sent.
 */
public class RequestBeanTest extends ModuleTest {

    @ClassRule
    public static final ExternalResource SERVER = licenseServer();

    @Test
    public void anEmptyKeyIsDeniedWithoutAQuery() throws Exception {
        assertFalse(requestBean.queryServer(requests.createActivationRequest("", "P-1", 1, 2)));
        // The log must hold exactly this one line, so no query, warning or mail was logged.
        assertEquals(Collections.singletonList("ERROR No license key specified. Exit."), log.lines);
    }

    @Test
    public void aRefusedDeterminedRequestInsideTheGracePeriodWarnsAndAllows() throws Exception {
        persistance.setLastSuccessfulQueryTime(DateTime.now().minusDays(1));

        assertTrue(requestBean.queryServer(requests.createDeterminedRequest("KEY-1", "P-1", 1, 2)));
        log.await("subject: Test module: Ihre Produktlizenz konnte nicht gefunden werden.");
    }

    @Test
    public void aRefusedActivationRemovesTheLastSuccess() throws Exception {
        // A success one day back would carry a determined request through; an activation is still
        // refused.
        persistance.setLastSuccessfulQueryTime(DateTime.now().minusDays(1));

        assertFalse(requestBean.queryServer(requests.createActivationRequest("KEY-1", "P-1", 1, 2)));
        assertNull(persistance.getLastSuccessfulQueryTime());
    }
}
