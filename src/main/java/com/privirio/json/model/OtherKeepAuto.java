/*
 * Exposes String bookid, userid and value through getters only; the class itself never assigns
 * them.
 */
package com.privirio.json.model;

/**
 * keep.auto request and reply.
 */
public class OtherKeepAuto extends TResult {

    private static final long serialVersionUID = 1L;

    private String bookid;

    private String userid;

    private String value;

    public String getBookid() {
        return bookid;
    }

    public String getUserid() {
        return userid;
    }

    public String getValue() {
        return value;
    }
}
