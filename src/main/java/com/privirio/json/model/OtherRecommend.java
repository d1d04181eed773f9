/*
 * Model for a keep.recommend exchange: count is held as a string, the Book entries come back in
 * booklist, and TResult supplies result, error and the signing fields.
 */
package com.privirio.json.model;

import java.util.List;

/**
 * keep.recommend request and reply.
 */
public class OtherRecommend extends TResult {

    private static final long serialVersionUID = 1L;

    private List<Book> booklist;

    private String count;

    public List<Book> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<Book> booklist) {
        this.booklist = booklist;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
