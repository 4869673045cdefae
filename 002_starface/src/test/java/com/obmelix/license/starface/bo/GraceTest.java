/*
 * No server listens, so every query fails and the outcome rests on the stored time of the last
 * successful query. With no stored time the instance is denied and switched off. A time three days
 * back allows the query with a warning mail, and one thirty-one days back denies it. Each test
 * sets that time on the shared persistance bean before it calls queryServer.
 */
package com.obmelix.license.starface.bo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obmelix.license.protocol.Request;
import com.obmelix.license.starface.ModuleTest;
import com.obmelix.license.starface.model.RequestData;
import com.obmelix.license.starface.module.Activate;

import de.vertico.starface.module.core.runtime.ExitException;

import org.joda.time.DateTime;
import org.junit.Test;

/**
 * The grace period while the license server can't be reached: no server runs here.
 */
public class GraceTest extends ModuleTest {

    private final Request determined = requests.createDeterminedRequest("KEY-1", "P-1", 1, 2);

    @Test
    public void withoutAStoredSuccessTheInstanceIsSwitchedOff() {
        Activate function = new Activate();
        function.data = new RequestData("KEY-1", "P-1", 1, 2);

        assertThrows(ExitException.class, () -> function.execute(runtime));
        assertTrue(log.lines.contains("WARN Error. Could not query license server."));
        assertFalse(activated());
    }

    @Test
    public void aSuccessThreeDaysAgoAllowsWithOneWarningMailToAllAdmins() throws Exception {
        // The added hour keeps the age just under three full days; the mail text asserted below
        // expects 27 days left at that age.
        persistance.setLastSuccessfulQueryTime(DateTime.now().minusDays(3).plusHours(1));

        assertTrue(requestBean.queryServer(determined));
        // await polls because mails are logged from another thread. Both admin addresses appear,
        // joined by ';'.
        String mail = log.await("Mail from pbx@pbx.example to a@pbx.example;b@pbx.example, subject: "
                + "Test module: Der Lizenz-Server kann nicht erreicht werden.");
        assertTrue(mail, mail.contains("Das Modul deaktiviert sich in 27 Tagen\n"));

        // Within 24 hours of the warning no second one is sent.
        assertTrue(requestBean.queryServer(determined));
        assertEquals(1, log.count("Send a warning mail to admins."));
    }

    @Test
    public void aSuccessThirtyOneDaysAgoDenies() throws Exception {
        // Past the grace period a failed query returns false instead of throwing from queryServer.
        persistance.setLastSuccessfulQueryTime(DateTime.now().minusDays(31));

        assertFalse(requestBean.queryServer(determined));
    }
}
