/*
 * Holds both the request fields and the response data for a chapter list query. ChapterListOp
 * reads bookid, lastchapterid, index, size, auto and nextUpdateTime and sends them as POST
 * parameters. The signing fields sign, key and check come from TResult. The result of a request is
 * a separate ChapterList that carries the Chapter entries.
 */
package com.privirio.json.model;

import java.util.List;

/**
 * 章节列表类
 */
public class ChapterList extends TResult {

    private static final long serialVersionUID = 1L;

    private String bookid;
 	
	private String lastchapterid;
 	
	/**
	 * Chapters of the book; this class creates no default list, so it stays null until set.
	 */
	private List<Chapter> chapterlist;

    /**
     * Sent as the nextupdatetime parameter, whose name differs in case from this field.
     */
    private String nextUpdateTime;

    /**
     * index and size are kept as strings and sent as written, so number formatting is left to the
     * caller.
     */
    private String index;

    private String size;

    private String auto;

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getLastchapterid() {
        return lastchapterid;
    }

    public void setLastchapterid(String lastchapterid) {
        this.lastchapterid = lastchapterid;
    }

    public List<Chapter> getChapterlist() {
        return chapterlist;
    }

    public void setChapterlist(List<Chapter> chapterlist) {
        this.chapterlist = chapterlist;
    }

    public String getNextUpdateTime() {
        return nextUpdateTime;
    }

    public void setNextUpdateTime(String nextUpdateTime) {
        this.nextUpdateTime = nextUpdateTime;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }
}
