/*
 * Request body for sending a red packet, built only through the static factories because the
 * constructor is private. Each factory fixes which fields are set. The exclusive forms name a
 * receiver and leave count at 0, while random leaves receiverId null and carries a group and a
 * count.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import com.google.gson.annotations.SerializedName;

public class SendPackInfo {

    /**接收者ID*/
    @SerializedName("jieshouid")
    public String receiverId;

    /**红包金额*/
    @SerializedName("money")
    public String amount;

    /**标题*/
    @SerializedName("name")
    public String title;

    /**群ID*/
    @SerializedName("qunid")
    public String groupId;

    /**发包数量*/
    @SerializedName("shuliang")
    public int count;

    /**支付密码*/
    @SerializedName("zhifumima")
    public String payPass;

    /**异地标识*/
    public String allopatryCode;


    /**
     * Private, so the receiver, group and count combinations come only from the factories below;
     * allopatryCode is not set here and stays null until assigned directly.
     */
    private SendPackInfo(String receiverId, String amount,
                         String title, String groupId, int count, String payPass) {
        this.receiverId = receiverId;
        this.amount = amount;
        this.title = title;
        this.groupId = groupId;
        this.count = count;
        this.payPass = payPass;
    }

    public static SendPackInfo exclusive(String receiverId, String amount,
                                         String title, String payPass) {
        // Overload without a group: groupId is passed as null, so only receiver, amount, title and
        // password are set.
        return new SendPackInfo(receiverId, amount, title, null, 0, payPass);
    }

    public static SendPackInfo exclusive(String receiverId, String groupId, String amount,
                                         String title, String payPass) {
        return new SendPackInfo(receiverId, amount, title, groupId, 0, payPass);
    }

    /**
     * receiverId is passed as null; groupId and count are the only target fields set.
     */
    public static SendPackInfo random(String amount, String title,
                                      String groupId, int count, String payPass){
        return new SendPackInfo(null, amount, title, groupId, count, payPass);
    }

}
