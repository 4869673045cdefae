/*
 * Marks the deactivation kind of request; only its class name, sent as "type", sets it apart.
 */
package com.obmelix.license.v1.protocol.requests;

import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;

/**
 * Gives the instance's activation back.
 */
public class DeactivationRequest extends V1Request {

    public DeactivationRequest(Instance instance, License license) {
        super(instance, license);
    }
}
