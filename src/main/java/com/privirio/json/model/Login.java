/*
 * Holds a String username and pwd with a nested GetHyuser, which stays null until setGetHyuser is
 * called. The getter name doubles the word get because the field itself is called getHyuser.
 */
package com.privirio.json.model;

/**
 * Login.aspx request and reply.
 */
public class Login extends TResult {

    private static final long serialVersionUID = 1L;

    private GetHyuser getHyuser;

    private String pwd;

    private String username;

    public GetHyuser getGetHyuser() {
        return getHyuser;
    }

    public void setGetHyuser(GetHyuser getHyuser) {
        this.getHyuser = getHyuser;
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
}
