/*
 * Common base of the service models: every subclass inherits the reply's result and error strings
 * and the request's sign, key, check and method strings. Implementing JsonType lets an
 * AbstractParser be typed on any subclass, and Serializable makes every subclass serializable too.
 */
package com.privirio.json.model;

import com.privirio.json.util.JsonType;

import java.io.Serializable;

/**
 * Base of the service's request and reply models: the reply's result and error, and the
 * request's sign, key, check and method.
 */
public class TResult implements JsonType, Serializable {

    private static final long serialVersionUID = 1L;

    private String result;

    private String error;

    /**
     * Operations such as LoginOp read sign, key and check from here and post them as form fields
     * with the same names.
     */
    private String sign;

    private String key;

    private String check;

    private String method;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
