/*
 * Holds one bank card record read from JSON by Gson. Every field is public, so callers can reach
 * all of them directly, and only some fields also have getters or setters. The int fields id and
 * userid default to 0 when their keys are missing, and absent string fields stay null.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankCard implements Serializable {

    @SerializedName("bankname")
    public String bankName;
    @SerializedName("yinhangkahao")
    public String bankNo;
    @SerializedName("banklogo")
    public String bankLogo;
    @SerializedName("bankcode")
    public String bankcode;
    @SerializedName("yhphone")
    public String phone;
    @SerializedName("housiwei")
    public String housiwei;
    @SerializedName("id")
    public int id;
    @SerializedName("yhxingming")
    public String realName;
    @SerializedName("shenfenzhenghao")
    public String idCardNo;
    /**
     * Unlike most fields here, userid is an int, so a non-numeric JSON value makes Gson fail the
     * parse.
     */
    @SerializedName("userid")
    public int userid;

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getHousiwei() {
        return housiwei;
    }

    public int getId() {
        return id;
    }

    public int getUserid() {
        return userid;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setHousiwei(String housiwei) {
        this.housiwei = housiwei;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBankcode() {
        return bankcode;
    }
}
