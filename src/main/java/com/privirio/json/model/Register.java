/*
 * Model for Register.aspx. It holds username, pwd, mail and yzm as strings, plus a nested
 * GetHyuser in getHyuser. The channel key is fixed in the class and is exposed only through its
 * getter.
 */
package com.privirio.json.model;

/**
 * Register.aspx request and reply.
 */
public class Register extends TResult {

    private static final long serialVersionUID = 1L;

    /**
     * The channel this build is handed out through, sent as channelkey; no caller sets another.
     */
    private static final String CHANNEL_KEY = "privirio";

    private GetHyuser getHyuser;

    private String mail;

    private String pwd;

    private String username;

    private String yzm;

    /**
     * No setter exists and the getter returns the constant, so every instance reports the same
     * key.
     */
    public String getChannelKey() {
        return CHANNEL_KEY;
    }

    public GetHyuser getGetHyuser() {
        return getHyuser;
    }

    public void setGetHyuser(GetHyuser getHyuser) {
        this.getHyuser = getHyuser;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getYzm() {
        return yzm;
    }

    public void setYzm(String yzm) {
        this.yzm = yzm;
    }
}
