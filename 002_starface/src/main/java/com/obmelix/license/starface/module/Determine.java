/*
 * Performs the scheduled license check. When the stored next request time has passed, it sends a
 * determined request, and if the server query returns false it deactivates the module instance and
 * logs that.
 */
package com.obmelix.license.starface.module;

import com.obmelix.license.protocol.Request;
import com.obmelix.license.starface.bo.MailBean;
import com.obmelix.license.starface.bo.ModuleBean;
import com.obmelix.license.starface.bo.PersistanceBean;
import com.obmelix.license.starface.bo.RequestBean;
import com.obmelix.license.starface.factory.RequestFactory;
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

    @InputVar(label = "Request data", type = VariableType.OBJECT)
    public Object data;

    /**
     * Default constructor.
     */
    public Determine() {
    }

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        try {
            final RequestData requestData = (RequestData) data;
            final PersistanceBean persistanceBean = new PersistanceBean(context);
            final MailBean mailBean = new MailBean(context, persistanceBean);
            final RequestBean requestBean = new RequestBean(context, persistanceBean, mailBean);

            // A null time means no check is scheduled, and the function then does nothing. For a
            // stored time of 10:00, a call at 10:05 queries the server and a call at 09:55 does
            // nothing.
            DateTime nextRequestTime = persistanceBean.getNextRequestTime();

            // only query the server once the stored next request time has passed
            if(nextRequestTime != null && nextRequestTime.isBeforeNow()) {

                Request determinedRequest = new RequestFactory(context).createDeterminedRequest(
                        requestData.getLicenseKey(),
                        requestData.getProductNumber(),
                        requestData.getMajorVersion(),
                        requestData.getMinorVersion());

                // Deactivation and its log line follow only a false result; a true result leaves
                // the module running.
                if(!requestBean.queryServer(determinedRequest)) {
                    new ModuleBean(context).deactivateModule();
                    context.getLog().info("Module instance deactivated.");
                }
            }
        } catch (ExitException e) {
            // ExitException is handed back to the runtime, whereas any other exception, including
            // one from the cast or the query, ends silently here.
            throw e;
        } catch (Exception e) {
        }
    }
}
