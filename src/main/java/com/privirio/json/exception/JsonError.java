/*
 * Wraps an error message returned by the server as a JsonException.
 */
package com.privirio.json.exception;

/**
 * 对象所对应的服务端返回异常信息
 */
public class JsonError extends JsonException {

    private static final long serialVersionUID = 1L;

    public JsonError(String message) {
        super(message);
    }
}
