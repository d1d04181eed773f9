/*
 * Carries a String bookid, the paging values index, size and total, and the list of Discuss
 * entries, on top of TResult.
 */
package com.privirio.json.model;

import java.util.List;

/**
 * GetDiscuss.aspx request and reply.
 */
public class GetDiscuss extends TResult {

    private static final long serialVersionUID = 1L;

    private String bookid;

    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<Discuss> discusslist;

    /**
     * index, size and total are text, so any arithmetic on them needs parsing first.
     */
    private String index;

    private String size;

    private String total;

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public List<Discuss> getDiscusslist() {
        return discusslist;
    }

    public void setDiscusslist(List<Discuss> discusslist) {
        this.discusslist = discusslist;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
