/*
 * Gson-filled response holding an id and two text fields, exposed through getters only; missing
 * keys leave the strings null and id at 0.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

public class FeedbackInfo {

    /**id*/
    @SerializedName("id")
    private int id;

    /**意见反馈*/
    @SerializedName("fankui")
    private String fankui;

    /**帮助中心*/
    @SerializedName("bangzhu")
    private String bangzhu;


    public int getId() {
        return id;
    }

    public String getFankui() {
        return fankui;
    }

    public String getBangzhu() {
        return bangzhu;
    }
}
