/*
 * Holds String chapterid and userid next to a Chapter object. The chapter is null until setChapter
 * is called, and every getter returns exactly what its setter stored.
 */
package com.privirio.json.model;

/**
 * ChapterDetail.aspx request and reply.
 */
public class ChapterDetail extends TResult {

    private static final long serialVersionUID = 1L;

    private Chapter chapter;

    private String chapterid;

    private String userid;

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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
