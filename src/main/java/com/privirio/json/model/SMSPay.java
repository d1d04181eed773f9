/*
 * Model for SMS and Alipay payments through PayService.aspx. It holds amount, channel, content,
 * mobile, sendTo and the user id, all strings. Like PayCard, it extends BasePay instead of
 * TResult.
 */
package com.privirio.json.model;

/**
 * PayService.aspx SMS and Alipay request and reply.
 */
public class SMSPay extends BasePay {

    /**
     * amount is a string stored unchanged, so any format check belongs to the caller.
     */
    private String amount;

    private String channel;

    private String content;

    private String mobile;

    private String sendTo;

    private String userid;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSendTo() {
        return sendTo;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
