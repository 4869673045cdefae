package com.obmelix.license.v1.protocol.requests;

import com.obmelix.license.protocol.Request;
import com.obmelix.license.v1.model.Instance;
import com.obmelix.license.v1.model.License;

/**
 * A request of protocol version 1: a module instance asks about a license.
 */
public abstract class V1Request extends Request {

    private final Instance instance;
    private final License license;

    protected V1Request(Instance instance, License license) {
        this.instance = instance;
        this.license = license;
    }

    public License getLicense() {
        return license;
    }
}
