/*
 * Model for a keep.get exchange. It holds the paging fields index and size as strings, the user
 * id, and the reply's Book entries in keepList with total as an int; TResult supplies the common
 * result, error and signing fields.
 */
package com.privirio.json.model;

import java.util.List;

/**
 * keep.get request and reply.
 */
public class OtherKeepGet extends TResult {

    private static final long serialVersionUID = 1L;

    /**
     * index and size are strings, so any paging numbers are passed already formatted as text.
     */
    private String index;

    private List<Book> keepList;

    private String size;

    private int total;

    private String userid;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<Book> getKeepList() {
        return keepList;
    }

    public void setKeepList(List<Book> keepList) {
        this.keepList = keepList;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
