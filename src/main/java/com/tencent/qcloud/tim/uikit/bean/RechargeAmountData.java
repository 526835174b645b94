/*
 * Holds one recharge option from Gson: a numeric id, an amount kept as text and a name; toString
 * prints all three.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 充值金额Bean
 */
public class RechargeAmountData {

    @SerializedName("id")
    public int id;
    @SerializedName("money")
    public String money;
    @SerializedName("name")
    public String name;

    @Override
    public String toString() {
        return "RechargeAmountData{" +
                "id=" + id +
                ", money='" + money + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
