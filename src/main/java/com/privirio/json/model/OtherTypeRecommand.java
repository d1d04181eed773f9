/*
 * Model for a type.recommend exchange: classid and count are held as strings, and the Book entries
 * come back in bookList. TResult supplies result, error and the signing fields.
 */
package com.privirio.json.model;

import java.util.List;

/**
 * type.recommend request and reply.
 */
public class OtherTypeRecommand extends TResult {

    private static final long serialVersionUID = 1L;

    private List<Book> bookList;

    private String classid;

    private String count;

    public List<Book> getBookList() {
        return bookList;
    }

    public void setBookList(List<Book> bookList) {
        this.bookList = bookList;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
