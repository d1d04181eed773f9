/*
 * Carries only a message; no constructor takes a cause.
 */
package com.privirio.json.exception;

/**
 * Base of the json layer's checked exceptions.
 */
public class JsonException extends Exception {

    private static final long serialVersionUID = 1L;

    public JsonException(String message) {
        super(message);
    }
}
