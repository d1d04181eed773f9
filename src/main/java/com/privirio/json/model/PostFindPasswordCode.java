/*
 * Model for PostFindPasswordCode.aspx: it carries only the username beside TResult's common
 * result, error and signing fields.
 */
package com.privirio.json.model;

/**
 * PostFindPasswordCode.aspx request and reply.
 */
public class PostFindPasswordCode extends TResult {

    private static final long serialVersionUID = 1L;

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
