package com.obmelix.license.v1.protocol.responses;

import com.obmelix.license.protocol.Response;
import com.obmelix.license.v1.model.License;

import org.joda.time.DateTime;

/**
 * The answer to a request of protocol version 1: whether the module may run, the license when the
 * server sends one, and when to ask again.
 */
public class V1Response extends Response {

    public enum ReturnCode {
        TRUE, FALSE
    }

    private ReturnCode returnCode;
    private License license;
    private DateTime nextRequestTime;

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public License getLicense() {
        return license;
    }

    public DateTime getNextRequestTime() {
        return nextRequestTime;
    }
}
