/*
 * Enumerates four failure kinds, from connection errors to wrong response versions.
 */
package com.obmelix.license.starface.model;

public enum FailReason {
    CONNECTION_ERROR,
    NO_RESPONSE,
    RECEIVED_DENIED,
    WRONG_RESPONSE_VERSION
}
