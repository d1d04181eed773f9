/*
 * Holds the String bookid and userid with pass-through getters and setters, and adds no other
 * state to TResult.
 */
package com.privirio.json.model;

/**
 * GetDownChapterList.aspx request.
 */
public class GetDownChapterList extends TResult {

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
