/*
 * Holds an int result, an error text, an order id and a sign, each behind a plain getter and
 * setter with no checks. Implementing JsonType lets a parser return it.
 */
package com.privirio.json.model;

import com.privirio.json.util.JsonType;

/**
 * Base of the pay service's request and reply models.
 */
public class BasePay implements JsonType {

    /**
     * Stays 0 until setResult is called.
     */
    private int result;

    private String error;

    private String orderid;

    private String sign;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
