/*
 * Holds String bookid, userid, content and ip with pass-through getters and setters on top of
 * TResult. Nothing here checks the ip format or trims the content.
 */
package com.privirio.json.model;

/**
 * discuss.send request and reply.
 */
public class OtherDiscussSend extends TResult {

    private static final long serialVersionUID = 1L;

    private String bookid;

    private String content;

    private String ip;

    private String userid;

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
