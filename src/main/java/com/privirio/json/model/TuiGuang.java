/*
 * Model for author_tuiguang.aspx: an author id, an imei and a type, all strings, alongside
 * TResult's common signing, result and error fields.
 */
package com.privirio.json.model;

/**
 * author_tuiguang.aspx request and reply.
 */
public class TuiGuang extends TResult {

    private static final long serialVersionUID = 1L;

    private String authorid;

    private String imei;

    private String type;

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
