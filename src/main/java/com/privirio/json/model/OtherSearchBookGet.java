/*
 * Model for search.books.get that doubles as its own list entry. The outer object carries result
 * and error through TResult, and otherSearchBookGetList holds entries of this same class, each
 * with a book id and a name.
 */
package com.privirio.json.model;

import java.util.List;

/**
 * search.books.get request and reply; also an entry of the reply's list.
 */
public class OtherSearchBookGet extends TResult {

    private static final long serialVersionUID = 1L;

    private int bookId;

    private String bookName;

    private List<OtherSearchBookGet> otherSearchBookGetList;

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public List<OtherSearchBookGet> getOtherSearchBookGetList() {
        return otherSearchBookGetList;
    }

    public void setOtherSearchBookGetList(List<OtherSearchBookGet> otherSearchBookGetList) {
        this.otherSearchBookGetList = otherSearchBookGetList;
    }
}
