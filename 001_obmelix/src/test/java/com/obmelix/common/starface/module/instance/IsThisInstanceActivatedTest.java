/*
 * Checks that IsThisInstanceActivated reads the instance's state anew on each execute. On a fresh
 * runtime it reads true, and after Activate fails on the same runtime the same function object
 * reads false. The two functions share nothing but the runtime.
 */
package com.obmelix.common.starface.module.instance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obmelix.license.starface.model.RequestData;
import com.obmelix.license.starface.module.Activate;

import de.vertico.starface.module.core.runtime.ExitException;
import de.vertico.starface.module.core.runtime.ModuleRuntime;

import java.util.Collections;

import org.apache.commons.logging.impl.NoOpLog;
import org.junit.Test;

public class IsThisInstanceActivatedTest {

    @Test
    public void readsFalseOnceActivateHasSwitchedTheInstanceOff() throws Exception {
        ModuleRuntime runtime = new ModuleRuntime("Test module", "Test vendor", 3, "instance-1",
                Collections.singletonList("a@pbx.example"), "pbx@pbx.example", "HW-1", new NoOpLog());
        IsThisInstanceActivated function = new IsThisInstanceActivated();
        function.execute(runtime);
        assertTrue(function.isActivated);

        // An empty key is refused without a query.
        Activate activate = new Activate();
        activate.data = new RequestData("", "P-1", 1, 2);
        // Activate ends with ExitException, and the switch-off it leaves on the runtime is what
        // the second read must see.
        assertThrows(ExitException.class, () -> activate.execute(runtime));

        function.execute(runtime);
        assertFalse(function.isActivated);
    }
}
