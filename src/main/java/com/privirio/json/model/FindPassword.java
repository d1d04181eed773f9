/*
 * Holds three Strings, username, pwd and yzm, with pass-through getters and setters on top of
 * TResult; nothing here checks or trims them.
 */
package com.privirio.json.model;

/**
 * FindPassword.aspx request and reply.
 */
public class FindPassword extends TResult {

    private static final long serialVersionUID = 1L;

    private String pwd;

    private String username;

    private String yzm;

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
