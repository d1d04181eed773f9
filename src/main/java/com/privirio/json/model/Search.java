/*
 * Model for Search.aspx. keyword, classid, ranking, index and size are held as strings, and the
 * reply fills booklist with Book entries and total as an int. Result, error and the signing fields
 * come from TResult.
 */
package com.privirio.json.model;

import java.util.List;

/**
 * Search.aspx request and reply.
 */
public class Search extends TResult {

    private static final long serialVersionUID = 1L;

    private List<Book> booklist;

    private String classid;

    private String index;

    private String keyword;

    private String ranking;

    private String size;

    /**
     * total is an int while index and size stay strings, so paging math that mixes them needs
     * parsing first.
     */
    private int total;

    public List<Book> getBooklist() {
        return booklist;
    }

    public void setBooklist(List<Book> booklist) {
        this.booklist = booklist;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
