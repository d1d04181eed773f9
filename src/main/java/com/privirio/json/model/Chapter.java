/*
 * Mutable bean for one chapter: its own id and those of its book, author and rollId, its name and
 * text, int state values such as isBuy, isRead and isVip, price, length, progress, and the ids of
 * the chapters before and after it. It is the element type of Book's chapter list and the nested
 * chapter of ChapterDetail and ChapterSubscribe.
 */
package com.privirio.json.model;

/**
 * A chapter of a book.
 */
public class Chapter {

    private int authorId;

    private int bookId;

    /**
     * This is an int, while ChapterDetail and ChapterSubscribe carry chapterid as a String, so ids
     * need converting when moved between them.
     */
    private int chapterId;

    private String chapterName;

    /**
     * Starts as an empty string rather than null, so getContent returns a non-null value until
     * setContent stores something else, null included.
     */
    private String content = "";

    private int isBuy;

    private int isRead;

    private int isVip;

    private int jid;

    private int length;

    /**
     * nextId and prevId stay 0 until set; nothing here checks that they name an existing chapter.
     */
    private int nextId;

    private int nextIsvip;

    private int prevId;

    private int prevIsvip;

    /**
     * This is an int, while ChapterSubscribe holds price as a String.
     */
    private int price;

    private int progress;

    private int rollId;

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setJid(int jid) {
        this.jid = jid;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getNextId() {
        return nextId;
    }

    public void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public void setNextIsvip(int nextIsvip) {
        this.nextIsvip = nextIsvip;
    }

    public int getPrevId() {
        return prevId;
    }

    public void setPrevId(int prevId) {
        this.prevId = prevId;
    }

    public void setPrevIsvip(int prevIsvip) {
        this.prevIsvip = prevIsvip;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getRollId() {
        return rollId;
    }

    public void setRollId(int rollId) {
        this.rollId = rollId;
    }
}
