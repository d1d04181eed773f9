/*
 * Pairs a String bookid with a Book and a String intro. The book is null until setBook is called,
 * and this intro is kept apart from Book's own intro field.
 */
package com.privirio.json.model;

/**
 * GetBookDetail.aspx request and reply.
 */
public class GetBookDetail extends TResult {

    private static final long serialVersionUID = 1L;

    private Book book;

    private String bookid;

    private String intro;

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
