/*
 * Mutable bean for one comment: its id, the book and user ids, the user's name, the text, an
 * insert time kept as a raw string, and an author reply. It is the element type of GetDiscuss's
 * list, and setters store values unchanged.
 */
package com.privirio.json.model;

/**
 * A comment on a book.
 */
public class Discuss {

    /**
     * Null until setAuthorReply is called.
     */
    private String authorReply;

    private int bookId;

    private String content;

    private int id;

    private String insertTime;

    private int userId;

    private String userName;

    public String getAuthorReply() {
        return authorReply;
    }

    public void setAuthorReply(String authorReply) {
        this.authorReply = authorReply;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
