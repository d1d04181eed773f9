/*
 * Mutable bean for a user account: an int userid, the name, password, mail and mobile, int sex,
 * status and isBind, a registration time kept as a raw string, and int counters for account,
 * monthTicket and appraiseTicket. Setters store values unchanged, and the ints stay 0 until set.
 */
package com.privirio.json.model;

/**
 * GetHyuser.aspx request and reply; also the user of a Login or Register reply.
 */
public class GetHyuser extends TResult {

    private static final long serialVersionUID = 1L;

    private int account;

    private int appraiseTicket;

    private int isBind;

    private String mail;

    private String mobile;

    private int monthTicket;

    private String password;

    private String registerTime;

    private int sex;

    private int status;

    /**
     * This is an int, while request models such as ChangePassword, ChapterDetail and
     * GetDownChapterList carry userid as a String, so it needs String.valueOf before filling
     * those.
     */
    private int userid;

    private String username;

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setAppraiseTicket(int appraiseTicket) {
        this.appraiseTicket = appraiseTicket;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMonthTicket(int monthTicket) {
        this.monthTicket = monthTicket;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
