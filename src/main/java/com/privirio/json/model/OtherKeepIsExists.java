/*
 * Model for a keep.isexists exchange: a user id and a book id name the pair, and value holds the
 * int the reply returns, beside TResult's common result and error fields.
 */
package com.privirio.json.model;

/**
 * keep.isexists request and reply.
 */
public class OtherKeepIsExists extends TResult {

    private static final long serialVersionUID = 1L;

    private String bookid;

    private String userid;

    private int value;

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
