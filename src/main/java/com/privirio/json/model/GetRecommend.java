/*
 * Holds a String type next to a list of Book objects. The booklist is null until set, and the
 * getter returns the stored list itself.
 */
package com.privirio.json.model;

import java.util.List;

/**
 * GetRecommend.aspx request and reply.
 */
public class GetRecommend extends TResult {

    private static final long serialVersionUID = 1L;

    private List<Book> booklist;

    private String type;

    public List<Book> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<Book> booklist) {
        this.booklist = booklist;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
