package com.obmelix.license.protocol;

/**
 * The server's answer to a request it could not handle.
 */
public class ErrorResponse extends Response {

    private int returnCode;

    public int getReturnCode() {
        return returnCode;
    }
}
