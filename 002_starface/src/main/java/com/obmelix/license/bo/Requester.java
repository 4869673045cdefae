package com.obmelix.license.bo;

import com.obmelix.license.protocol.Request;
import com.obmelix.license.protocol.Response;

import java.io.IOException;

/**
 * Sends a request to the license server and returns its answer.
 */
public interface Requester {

    Response sendRequest(Request request) throws IOException;
}
