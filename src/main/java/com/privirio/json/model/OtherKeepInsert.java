/*
 * One model serves both keep.insert and keep.remove: it carries only a user id and a book id
 * beside TResult's common request and reply fields.
 */
package com.privirio.json.model;

/**
 * keep.insert and keep.remove request and reply.
 */
public class OtherKeepInsert extends TResult {

    private static final long serialVersionUID = 1L;

    private String bookid;

    private String userid;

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
}
