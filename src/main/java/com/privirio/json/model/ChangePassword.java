/*
 * Carries the user id and the old and new passwords as Strings on top of TResult. Its getters and
 * setters store and return values unchanged, with no checks on length or equality.
 */
package com.privirio.json.model;

/**
 * ChangePassword.aspx request and reply.
 */
public class ChangePassword extends TResult {

    private static final long serialVersionUID = 1L;

    private String newpwd;

    private String oldpwd;

    private String userid;

    public String getNewpwd() {
        return newpwd;
    }

    public void setNewpwd(String newpwd) {
        this.newpwd = newpwd;
    }

    public String getOldpwd() {
        return oldpwd;
    }

    public void setOldpwd(String oldpwd) {
        this.oldpwd = oldpwd;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
