package com.obmelix.license.protocol;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A request to the license server. It goes over the wire as JSON, with its kind's name in "type".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
public abstract class Request {
}
