/*
 * Reports a failure to parse the format of a response, carrying only a message.
 */
package com.privirio.json.exception;

/**
 * 对象所对应的是格式解析异常问题
 */
public class JsonParseException extends JsonException {

    private static final long serialVersionUID = 1L;

    public JsonParseException(String message) {
        super(message);
    }
}
