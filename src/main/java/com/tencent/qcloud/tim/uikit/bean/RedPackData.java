/*
 * Holds one red packet entry as Gson parses it, with fields for the packet, a user and a receiver.
 * Every field is private and has a getter but no setter, so values come only from deserialization
 * and cannot be changed through this class afterwards. Amounts are floats, and flags and states
 * are raw ints left for callers to interpret. toString lists every field for logging.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class RedPackData {
    @SerializedName("createdate")
    private String mCreateDate;
    @SerializedName("hongbaoid")
    private int mRedPackId;
    @SerializedName("hongbaoname")
    private String mTitle;
    /**
     * mId and mRedPackId come from different keys, id and hongbaoid, and hold separate values.
     */
    @SerializedName("id")
    private int mId;
    /**
     * mReceiveId, read from jieshouid, and mReceiverId, read from lingquid, differ by one letter
     * but come from different keys; getReceiveId and getReceiverId return them in turn.
     */
    @SerializedName("jieshouid")
    private int mReceiveId;
    @SerializedName("jieshudate")
    private String mReceiveDate;
    @SerializedName("leixing")
    private int mType;
    @SerializedName("lingqucode")
    private String mReceiverCode;
    @SerializedName("lingquid")
    private int mReceiverId;
    @SerializedName("lingqunicheng")
    private String mReceiverName;
    @SerializedName("lingquphone")
    private String mReceiverPhone;
    @SerializedName("lingqutouxiang")
    private String mReceiverAvatar;
    /**
     * Float amounts keep about seven significant digits and print in float form, so 5 shows as
     * 5.0.
     */
    @SerializedName("onemoney")
    private float mMoney;
    /**
     * Raw int from shifouzuijia, which isMost hands back unchanged rather than as a boolean.
     */
    @SerializedName("shifouzuijia")
    private int mIsMost;
    @SerializedName("shuliang")
    private int mTotalCount;
    @SerializedName("state")
    private int mState;
    @SerializedName("usercode")
    private String mUserCode;
    @SerializedName("userid")
    private int mUserId;
    @SerializedName("usernicheng")
    private String mUserName;
    @SerializedName("userphone")
    private String mUserPhone;
    @SerializedName("usertouxiang")
    private String mUserAvatar;
    @SerializedName("zongmoney")
    private float mTotalMoney;

    public String getCreateDate() {
        return mCreateDate;
    }

    public int getId() {
        return mId;
    }

    public float getMoney() {
        return mMoney;
    }

    public String getReceiveDate() {
        return mReceiveDate;
    }

    public int getReceiveId() {
        return mReceiveId;
    }

    public String getReceiverAvatar() {
        return mReceiverAvatar;
    }

    public String getReceiverCode() {
        return mReceiverCode;
    }

    public int getReceiverId() {
        return mReceiverId;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public String getReceiverPhone() {
        return mReceiverPhone;
    }

    public int getRedPackId() {
        return mRedPackId;
    }

    public int getState() {
        return mState;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public float getTotalMoney() {
        return mTotalMoney;
    }

    public int getType() {
        return mType;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public int getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    /**
     * Returns the stored int as is, so callers compare it to a value themselves; a missing key
     * yields 0.
     */
    public int isMost() {
        return mIsMost;
    }

    @NonNull
    @Override
    public String toString() {
        // Labels mId as id, while the other fields keep their m prefix; a missing string prints as
        // null in quotes, e.g. mTitle='null'.
        return "RedPackData{" +
                "mCreateDate='" + mCreateDate + '\'' +
                ", mRedPackId=" + mRedPackId +
                ", mTitle='" + mTitle + '\'' +
                ", id=" + mId +
                ", mReceiveId=" + mReceiveId +
                ", mReceiveDate='" + mReceiveDate + '\'' +
                ", mType=" + mType +
                ", mReceiverCode='" + mReceiverCode + '\'' +
                ", mReceiverId=" + mReceiverId +
                ", mReceiverName='" + mReceiverName + '\'' +
                ", mReceiverPhone='" + mReceiverPhone + '\'' +
                ", mReceiverAvatar='" + mReceiverAvatar + '\'' +
                ", mMoney=" + mMoney +
                ", mIsMost=" + mIsMost +
                ", mTotalCount=" + mTotalCount +
                ", mState=" + mState +
                ", mUserCode='" + mUserCode + '\'' +
                ", mUserId=" + mUserId +
                ", mUserName='" + mUserName + '\'' +
                ", mUserPhone='" + mUserPhone + '\'' +
                ", mUserAvatar='" + mUserAvatar + '\'' +
                ", mTotalMoney=" + mTotalMoney +
                '}';
    }
}
