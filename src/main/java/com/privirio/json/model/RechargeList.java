/*
 * Model for RechargeList.aspx. Paging goes through userid, index and size as strings, and the
 * reply fills rechargel with Recharge entries and total.
 */
package com.privirio.json.model;

import java.util.List;

/**
 * RechargeList.aspx request and reply.
 */
public class RechargeList extends TResult {

    private static final long serialVersionUID = 1L;

    private String index;

    private List<Recharge> rechargel;

    private String size;

    /**
     * total is a string here, unlike the int total in OtherKeepGet and Search, so compare it
     * numerically only after parsing.
     */
    private String total;

    private String userid;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<Recharge> getRechargel() {
        return rechargel;
    }

    public void setRechargel(List<Recharge> rechargel) {
        this.rechargel = rechargel;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
