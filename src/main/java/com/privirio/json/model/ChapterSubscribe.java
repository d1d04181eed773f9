/*
 * Bundles String ids for the author, book, chapter and user, a String price and a String noctx
 * with a Chapter object. Each field has a pass-through getter and setter on top of TResult.
 */
package com.privirio.json.model;

/**
 * ChapterSubscribe.aspx request and reply.
 */
public class ChapterSubscribe extends TResult {

    private static final long serialVersionUID = 1L;

    private String authorid;

    private String bookid;

    /**
     * Null until setChapter is called.
     */
    private Chapter chapter;

    private String chapterid;

    private String noctx;

    /**
     * Kept as text, while Chapter.price is an int, so copying between them needs Integer.parseInt
     * or String.valueOf. A non-numeric string fails with NumberFormatException when parsed.
     */
    private String price;

    private String userid;

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getNoctx() {
        return noctx;
    }

    public void setNoctx(String noctx) {
        this.noctx = noctx;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
