/*
 * Plain holder for the balances nested in a user.props reply. It holds account, appraiseTicket,
 * monthTicket and userid as ints, plus the username. It extends nothing, so it has no result or
 * error.
 */
package com.privirio.json.model;

/**
 * The user's balances in a user.props reply.
 */
public class User {

    private int account;

    private int appraiseTicket;

    private int monthTicket;

    private int userid;

    private String username;

    public void setAccount(int account) {
        this.account = account;
    }

    public void setAppraiseTicket(int appraiseTicket) {
        this.appraiseTicket = appraiseTicket;
    }

    public void setMonthTicket(int monthTicket) {
        this.monthTicket = monthTicket;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
