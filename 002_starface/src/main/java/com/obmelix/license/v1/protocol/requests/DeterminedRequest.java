package com.obmelix.license.v1.protocol.requests;

import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;

/**
 * Asks again, at the time the server set, whether the instance is still licensed.
 */
public class DeterminedRequest extends V1Request {

    public DeterminedRequest(Instance instance, License license) {
        super(instance, license);
    }
}
