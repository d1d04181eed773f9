/*
 * Model for a user.props exchange tying together a user id, a book id and an author id with type,
 * count and inegral, all strings. The balances in the reply arrive as a nested User.
 */
package com.privirio.json.model;

/**
 * user.props request and reply.
 */
public class OtherKeepProps extends TResult {

    private static final long serialVersionUID = 1L;

    private String authorid;

    private String bookid;

    /**
     * count is a string rather than a number, so any arithmetic on it needs parsing first.
     */
    private String count;

    private String inegral;

    private String type;

    private User user;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getInegral() {
        return inegral;
    }

    public void setInegral(String inegral) {
        this.inegral = inegral;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
