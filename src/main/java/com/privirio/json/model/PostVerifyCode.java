/*
 * Model for PostVerifyCode.aspx: the username and the code travel together, and the reply's result
 * and error arrive through the TResult fields.
 */
package com.privirio.json.model;

/**
 * PostVerifyCode.aspx request and reply.
 */
public class PostVerifyCode extends TResult {

    private static final long serialVersionUID = 1L;

    private String code;

    private String username;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
