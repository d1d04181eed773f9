/*
 * Holds a String authorid and a String count next to a list of Book objects.
 */
package com.privirio.json.model;

import java.util.List;

/**
 * book.authorother request and reply.
 */
public class OtherBookAuthorOther extends TResult {

    private static final long serialVersionUID = 1L;

    private String authorid;

    /**
     * Null until set; it is stored and returned without copying.
     */
    private List<Book> bookList;

    /**
     * Text, and nothing here keeps it equal to the size of bookList.
     */
    private String count;

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public List<Book> getBookList() {
        return bookList;
    }

    public void setBookList(List<Book> bookList) {
        this.bookList = bookList;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
