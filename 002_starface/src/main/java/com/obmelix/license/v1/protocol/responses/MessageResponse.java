package com.obmelix.license.v1.protocol.responses;

import java.util.List;

/**
 * The answer to a message request, with the server's message lines.
 */
public class MessageResponse extends V1Response {

    private List<String> message;

    public List<String> getMessage() {
        return message;
    }
}
