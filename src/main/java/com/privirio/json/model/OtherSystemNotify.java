/*
 * Model for a system.notify exchange: a notice carries its text in content and an int notifyType,
 * and it may carry a related Book. TResult supplies the common result, error and signing fields.
 */
package com.privirio.json.model;

/**
 * system.notify request and reply.
 */
public class OtherSystemNotify extends TResult {

    private static final long serialVersionUID = 1L;

    private Book book;

    private String content;

    private int notifyType;

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }
}
