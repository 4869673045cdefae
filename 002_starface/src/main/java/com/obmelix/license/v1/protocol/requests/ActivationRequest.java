/*
 * Marks the activation kind of request; it adds nothing to V1Request but the "type" name the JSON
 * carries.
 */
package com.obmelix.license.v1.protocol.requests;

import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;

/**
 * Activates the license for the instance.
 */
public class ActivationRequest extends V1Request {

    public ActivationRequest(Instance instance, License license) {
        super(instance, license);
    }
}
