package com.obmelix.license.example;

import com.obmelix.common.starface.module.instance.IsThisInstanceActivated;
import com.obmelix.license.starface.module.Activate;
import com.obmelix.license.starface.module.Deactivate;
import com.obmelix.license.starface.module.Determine;
import com.obmelix.license.starface.module.GetRequestData;
import com.obmelix.license.starface.module.Message;

import de.vertico.starface.module.core.runtime.ExitException;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.ModuleRuntime;

import java.util.Arrays;

import org.apache.commons.logging.impl.SimpleLog;

/**
 * Does the PBX's part for one module instance: builds the stand-in runtime, runs the module's
 * functions in the order a module does and prints what each one did, beside the module's log.
 * Arguments: license key, product number, major and minor version.
 */
public class ModuleHost {

    public static void main(String[] args) throws Exception {
        // SimpleLog writes to System.err: send that to System.out, so the log stands in order.
        System.setErr(System.out);
        ModuleRuntime runtime = new ModuleRuntime("Example module", "Example vendor", 3, "instance-1",
                Arrays.asList("admin@pbx.example", "second.admin@pbx.example"), "pbx@pbx.example", "HW-0001", new SimpleLog("module"));

        GetRequestData getRequestData = new GetRequestData();
        getRequestData.licenseKey = args[0];
        getRequestData.productNumber = args[1];
        getRequestData.major = Integer.parseInt(args[2]);
        getRequestData.minor = Integer.parseInt(args[3]);
        run(runtime, getRequestData);

        printActivated(runtime);
        for (IBaseExecutable function : new IBaseExecutable[] {new Activate(), new Message(), new Determine(), new Deactivate()}) {
            // Like the runtime, set the input variable from the output of GetRequestData.
            function.getClass().getField("data").set(function, getRequestData.data);
            run(runtime, function);
        }
        printActivated(runtime);

        // MailBean hands its mails to worker threads of its own. Wait until each one is idle, then
        // end the program, which the idle workers would keep alive.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            while (thread != Thread.currentThread() && !thread.isDaemon() && thread.isAlive()
                    && thread.getState() != Thread.State.WAITING) {
                Thread.sleep(10);
            }
        }
        System.exit(0);
    }

    private static void printActivated(IRuntimeEnvironment runtime) throws Exception {
        IsThisInstanceActivated isThisInstanceActivated = new IsThisInstanceActivated();
        run(runtime, isThisInstanceActivated);
        System.out.println("  instance activated: " + isThisInstanceActivated.isActivated);
    }

    private static void run(IRuntimeEnvironment runtime, IBaseExecutable function) throws Exception {
        String name = function.getClass().getSimpleName();
        System.out.println("> " + name);
        try {
            function.execute(runtime);
            System.out.println("  " + name + " done");
        } catch (ExitException e) {
            System.out.println("  " + name + " ended the run (ExitException)");
        }
    }
}
