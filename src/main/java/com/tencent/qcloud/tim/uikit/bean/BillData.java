/*
 * Holds one bill entry parsed by Gson into public fields with no accessors, so callers read and
 * write the fields directly. money stays a String, so the amount keeps the exact text the JSON
 * carries and is never converted to a number. The int fields default to 0 when their keys are
 * absent.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BillData implements Serializable {
    @SerializedName("createdate")
    public String createdate;
    @SerializedName("leixing")
    public int leixing;
    @SerializedName("leixingname")
    public String leixingname;
    @SerializedName("money")
    public String money;
    @SerializedName("nicheng")
    public String nicheng;
    @SerializedName("orderid")
    public int orderid;
    @SerializedName("state")
    public int state;
    @SerializedName("touxiang")
    public String touxiang;
    @SerializedName("zhengfustate")
    public int zhengfustate;
    @SerializedName("paytype")
    public int payType;
    @SerializedName("duifangnicheng")
    public String duifangnicheng;

    @NonNull
    @Override
    public String toString() {
        // Strings print inside quotes and ints print bare, so a null string shows as money='null'.
        return "BillData{" +
                "createdate='" + createdate + '\'' +
                ", leixing=" + leixing +
                ", leixingname='" + leixingname + '\'' +
                ", money='" + money + '\'' +
                ", nicheng='" + nicheng + '\'' +
                ", orderid=" + orderid +
                ", state=" + state +
                ", touxiang='" + touxiang + '\'' +
                ", zhengfustate=" + zhengfustate +
                ", payType=" + payType +
                '}';
    }
}
