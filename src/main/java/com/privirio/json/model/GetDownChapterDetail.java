/*
 * Exposes String author, book, chapter and user ids through getters only; the class itself never
 * assigns them.
 */
package com.privirio.json.model;

/**
 * ChapterDetail.aspx request of GetDownChapterDetailOp.
 */
public class GetDownChapterDetail extends TResult {

    private static final long serialVersionUID = 1L;

    private String authorid;

    private String bookid;

    private String chapterid;

    private String userid;

    public String getAuthorid() {
        return authorid;
    }

    public String getBookid() {
        return bookid;
    }

    public String getChapterid() {
        return chapterid;
    }

    public String getUserid() {
        return userid;
    }
}
