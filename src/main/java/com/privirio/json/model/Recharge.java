/*
 * A plain record of one recharge in a RechargeList reply: count, order id and two time values, all
 * as strings. It extends nothing, so it carries no result or error of its own.
 */
package com.privirio.json.model;

/**
 * A recharge record.
 */
public class Recharge {

    private String count;

    private String orderid;

    private String paytime;

    private String time;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
