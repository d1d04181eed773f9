/*
 * Reports authorization credentials, a password or ID, that are invalid or expired, carrying only
 * a message.
 */
package com.privirio.json.exception;

/**
 * 对象所对应的是失效授权密码或ID
 */
public class JsonCredentialsException extends JsonException {

    private static final long serialVersionUID = 1L;

    public JsonCredentialsException(String message) {
        super(message);
    }
}
