package com.obmelix.license.protocol;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.obmelix.license.v1.protocol.responses.MessageResponse;
import com.obmelix.license.v1.protocol.responses.V1Response;

/**
 * An answer of the license server. It comes as JSON, with its kind's name in "type".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        @JsonSubTypes.Type(V1Response.class),
        @JsonSubTypes.Type(MessageResponse.class),
        @JsonSubTypes.Type(ErrorResponse.class)})
public abstract class Response {
}
