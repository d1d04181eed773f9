/*
 * Model for a card payment sent to PayService.aspx. It holds the card number, card password,
 * amount, channel, user id and username, all as strings. Unlike the TResult models it extends
 * BasePay, so its common fields are the ones that class declares.
 */
package com.privirio.json.model;

/**
 * PayService.aspx card request and reply.
 */
public class PayCard extends BasePay {

    /**
     * amount is a string stored as given, so checking its format is left to whoever sets it.
     */
    private String amount;

    private String cardNo;

    private String cardPassword;

    private String channel;

    private String userid;

    private String username;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardPassword() {
        return cardPassword;
    }

    public void setCardPassword(String cardPassword) {
        this.cardPassword = cardPassword;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
