/*
 * Model for UserPay.aspx: the user id, an order id, count and mount, all strings, beside TResult's
 * common result, error and signing fields.
 */
package com.privirio.json.model;

/**
 * UserPay.aspx request and reply.
 */
public class UserPay extends TResult {

    private static final long serialVersionUID = 1L;

    private String count;

    /**
     * mount is kept under that spelling and apart from count; both are strings stored as given.
     */
    private String mount;

    private String orderid;

    private String userid;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMount() {
        return mount;
    }

    public void setMount(String mount) {
        this.mount = mount;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
