package com.obmelix.license.v1.protocol.requests;

import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;

/**
 * Asks for the server's messages about the license.
 */
public class MessageRequest extends V1Request {

    public MessageRequest(Instance instance, License license) {
        super(instance, license);
    }
}
