/*
 * Groups a red packet's summary, meaning its title, amounts, counts, a nickname and an avatar,
 * with the list of RedPackData entries. Gson parses all of it, and it is read through getters
 * only.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedPackRecords {
    /**
     * Null when the list key is absent; getList returns this same list object, so changes made
     * through it alter this record.
     */
    @SerializedName("list")
    private List<RedPackData> mList;
    @SerializedName("hongbaoname")
    private String mTitle;
    @SerializedName("lingqumoney")
    private float mMoney;
    @SerializedName("money")
    private float mTotalMoney;
    @SerializedName("finshMsg")
    private String finshMsg;
    @SerializedName("nicheng")
    private String mNickname;
    @SerializedName("touxiang")
    private String mAvatar;
    @SerializedName("yilingqu")
    private int mReceivedNum;
    @SerializedName("zong")
    private int mNum;

    public String getAvatar() {
        return mAvatar;
    }

    public String getFinshMsg() {
        return finshMsg;
    }

    public List<RedPackData> getList() {
        return mList;
    }

    public float getMoney() {
        return mMoney;
    }

    public String getNickname() {
        return mNickname;
    }

    public int getNum() {
        return mNum;
    }

    public int getReceivedNum() {
        return mReceivedNum;
    }

    public String getTitle() {
        return mTitle;
    }

    public float getTotalMoney() {
        return mTotalMoney;
    }

    @NonNull
    @Override
    public String toString() {
        // Includes mList, which calls RedPackData.toString on each entry; finshMsg is not printed,
        // and the float amounts appear inside quotes.
        return "RedPackRecords{" +
                "mAvatar='" + mAvatar + '\'' +
                ", mNickname='" + mNickname + '\'' +
                ", mMoney='" + mMoney + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mTotalMoney='" + mTotalMoney + '\'' +
                ", mNum=" + mNum +
                ", mReceivedNum=" + mReceivedNum +
                ", mList=" + mList +
                '}';
    }
}
