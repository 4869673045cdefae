package com.obmelix.license.starface.module;

import com.obmelix.license.protocol.Request;
import com.obmelix.license.starface.bo.ModuleImpl;
import com.obmelix.license.starface.model.RequestData;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.ExitException;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;

import org.joda.time.DateTime;

@Function
public class Determine implements IBaseExecutable {
    /** Request data holder. */
    @InputVar(label = "Request data", type = VariableType.OBJECT)
    public Object data;

    /**
     * Default constructor.
     */
    public Determine() {
    }

    /**
     * @see de.vertico.starface.module.core.runtime.IBaseExecutable#execute(de.vertico.starface.module.core.runtime.IRuntimeEnvironment)
     */
    public void execute(IRuntimeEnvironment context) throws Exception {
        try {
            RequestData requestData = (RequestData) data;
            ModuleImpl moduleImpl = new ModuleImpl(context);

            // Check if a request needs to be done.
            DateTime nextRequestTime = moduleImpl.getNextRequestTime();
            if (nextRequestTime != null && nextRequestTime.isBeforeNow()) {
                Request request = moduleImpl.createDeterminedRequest(requestData.getLicenseKey(),
                        requestData.getProductNumber(), requestData.getMajorVersion(), requestData
                                .getMinorVersion());
                if (!moduleImpl.queryServer(request)) {
                    moduleImpl.deactivateModule();
                }
            }
        } catch (ExitException e) {
            // Forward exit event.
            throw e;
        } catch (Exception e) {
            // Eat any exception thrown in the determined routine.
        }
    }
}
