/*
 * Plain mutable holder of seven values, each with one getter and one setter, and no checks or
 * logic linking them.
 */
package com.tencent.qcloud.tim.uikit.modules;

public class IMGroupMessageBean {
    private String businessID;
    private String content;
    private String fasongcode;
    /**
     * The two int fields read 0 until they are set, so a 0 from getHongbaoid or getLeixing cannot
     * tell an unset field from a stored zero; the String fields read null instead.
     */
    private int hongbaoid;
    private int leixing;
    private String lingqucode;
    private String quncode;

    public String getBusinessID() {
        return businessID;
    }

    public String getContent() {
        return content;
    }

    public String getFasongcode() {
        return fasongcode;
    }

    public int getHongbaoid() {
        return hongbaoid;
    }

    public int getLeixing() {
        return leixing;
    }

    public String getLingqucode() {
        return lingqucode;
    }

    public String getQuncode() {
        return quncode;
    }

    public void setBusinessID(String businessID) {
        this.businessID = businessID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFasongcode(String fasongcode) {
        this.fasongcode = fasongcode;
    }

    public void setHongbaoid(int hongbaoid) {
        this.hongbaoid = hongbaoid;
    }

    public void setLeixing(int leixing) {
        this.leixing = leixing;
    }

    public void setLingqucode(String lingqucode) {
        this.lingqucode = lingqucode;
    }

    public void setQuncode(String quncode) {
        this.quncode = quncode;
    }
}
