/*
 * Holds two strings parsed by Gson: an account code in txCode and a nickname.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

public class ServiceBean {

    @SerializedName("kefutengxunzhanghao")
    public String txCode;
    @SerializedName("kefunicheng")
    public  String nickName;
}
