/*
 * Mutable bean for what the service reports about one book: ids for the book, author, class and
 * recommendation, names and texts, int counters such as hits, flowers, diamond, reward and
 * monthTicket, several times kept as strings, and an optional list of Chapter objects. Setters
 * store what they receive and getters return it, with no validation or conversion. The only
 * defaults are Java's zero and null. GetBookDetail nests one, and GetRecommend and
 * OtherBookAuthorOther hold lists of them.
 */
package com.privirio.json.model;

import java.util.List;

/**
 * A book.
 */
public class Book {

    private int appraise;

    private int authorId;

    private String authorName;

    private int auto;

    /**
     * This is an int, while request models such as GetBookDetail and GetDiscuss carry bookid as a
     * String. Moving an id between them needs Integer.parseInt or String.valueOf, and parsing a
     * non-numeric string throws NumberFormatException.
     */
    private int bookId;

    private String bookName;

    /**
     * Null until setChapterlist is called, not an empty list, so check for null before iterating.
     */
    private List<Chapter> chapterlist;

    private int classId;

    private String className;

    /**
     * Like insertTime, lastUpdateTime, nextUpdateTime and readTime, this time stays the raw string
     * given to its setter; nothing here parses, formats or compares it.
     */
    private String clickLastUpdateTime;

    private int comment;

    private int commentPersons;

    private int cover;

    private int diamond;

    private int flowers;

    private int hits;

    private String insertTime;

    private String intro;

    /**
     * iscollect, ishistory, isVip and auto are plain ints with no range check, so a value such as
     * 2 or -1 is stored and returned as given.
     */
    private int iscollect;

    private int ishistory;

    private int isVip;

    private int lastChapterId;

    private String lastChapterName;

    /**
     * This is a String, while lastChapterId above is an int, so comparing the two needs a
     * conversion first.
     */
    private String lastReadChapterId;

    private String lastUpdateTime;

    private int length;

    /**
     * A per-book count; GetHyuser keeps its own monthTicket, and nothing here links the two.
     */
    private int monthTicket;

    private String nextUpdateTime;

    private String readTime;

    private int recId;

    private String recTitle;

    private int reward;

    private int rewardPersons;

    private int star;

    private int status;

    private String title;

    private String undone;

    /**
     * This is an int, while request models such as ChangePassword and ChapterDetail carry userid
     * as a String.
     */
    private int userid;

    public void setAppraise(int appraise) {
        this.appraise = appraise;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public List<Chapter> getChapterlist() {
        return chapterlist;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * through getChapterlist.
     */
    public void setChapterlist(List<Chapter> chapterlist) {
        this.chapterlist = chapterlist;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClickLastUpdateTime(String clickLastUpdateTime) {
        this.clickLastUpdateTime = clickLastUpdateTime;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setCommentPersons(int commentPersons) {
        this.commentPersons = commentPersons;
    }

    public int getCover() {
        return cover;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getFlowers() {
        return flowers;
    }

    public void setFlowers(int flowers) {
        this.flowers = flowers;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public void setIshistory(int ishistory) {
        this.ishistory = ishistory;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public void setLastReadChapterId(String lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getMonthTicket() {
        return monthTicket;
    }

    public void setMonthTicket(int monthTicket) {
        this.monthTicket = monthTicket;
    }

    public void setNextUpdateTime(String nextUpdateTime) {
        this.nextUpdateTime = nextUpdateTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public int getRecId() {
        return recId;
    }

    public void setRecId(int recId) {
        this.recId = recId;
    }

    public String getRecTitle() {
        return recTitle;
    }

    public void setRecTitle(String recTitle) {
        this.recTitle = recTitle;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setRewardPersons(int rewardPersons) {
        this.rewardPersons = rewardPersons;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUndone() {
        return undone;
    }

    public void setUndone(String undone) {
        this.undone = undone;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
