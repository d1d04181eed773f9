/*
 * Mutable bean for a saved reading position: book and chapter ids, the chapter name, a String
 * percent and an int progress, a String reference and the user id. Every field has a getter and
 * setter that pass values through unchanged.
 */
package com.privirio.json.model;

/**
 * A bookmark.
 */
public class BookMark {

    private int bookid;

    private int chapterid;

    private String chaptername;

    /**
     * Held as text, so no number format or range is enforced. Progress keeps its own int, and
     * nothing here keeps the two in step.
     */
    private String percent;

    private int progress;

    private String reference;

    private int userid;

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
