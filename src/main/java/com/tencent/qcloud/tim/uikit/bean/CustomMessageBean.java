/*
 * Carries the payload of a custom chat message in one flat class parsed by Gson. The same class
 * covers transfers, packs, group notices, shocks, cards and recommendation data. The message kind
 * is the string in mMsgType, which is compared against the TYPE_ constants, and fields that don't
 * apply to a kind stay null or 0. groupId has no serialized name and starts at -1 until setGroupId
 * changes it. needSkip combines the kind, mTXCode and the current TIMManager login user to tell
 * callers when to skip a message.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.imsdk.TIMManager;

import java.io.Serializable;

public class CustomMessageBean implements Serializable {
    @SerializedName("touxiang")
    private String mAvatarUrl;
    @SerializedName("nicheng")
    private String mNickname;
    @SerializedName("jishouid")
    private int mReceiverId;
    @SerializedName("jishounihceng")
    private String mReceiverName;
    /**
     * Stored as a long, so Gson needs a JSON number here, and the value is kept exactly as sent.
     */
    @SerializedName("datetime")
    private long mDateTime;
    @SerializedName("name")
    private String mName;
    @SerializedName("hongbaoid")
    private int mId;
    @SerializedName("xiaoxileixing")
    private String mMsgType;
    @SerializedName("tengxuncode")
    private String mTXCode;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("content")
    private String mContent;
    @SerializedName("money")
    private String mMoney;
    @SerializedName("zhuanzhangid")
    private int mTransferId;
    @SerializedName("quncode")
    private String groupTxcode;
    /**
     * Without a serialized name, Gson reads this field only from a key named "groupId". Because
     * Gson builds the object through the implicit no-argument constructor, the -1 initializer
     * survives whenever that key is absent.
     */
    private int groupId = -1;
    /**
     * Unlike the string ids nearby, this id and mTuiRenId are ints, so an absent key yields 0.
     */
    @SerializedName("beituijianrenid") //被推荐人id
    private int mBeiTuiRenId;
    @SerializedName("beituijiantengxuncode")
    private String mBeiTuiRenTxcode;
    @SerializedName("beituijiantouxiang")
    private String mBeiTuiRenAvatar;
    @SerializedName("beituijiannicheng")
    private String mBeiTuiRenNickName;
    @SerializedName("tuijianrenid")  //推荐人id
    private int mTuiRenId;
    @SerializedName("tuijianrentouxiang")
    private String mTuiRenAvatar;
    @SerializedName("tuijianrentengxuncode")
    private String mTuiRenTxcode;
    @SerializedName("tuijianrennicheng")
    private String mTuiRenNickName;

    // 发送红包和转账消息
    public static final String TYPE_PACK_SENT = "1";
    // 领取红包和转账消息
    public static final String TYPE_PACK_RECEIVED = "2";
    // 群通知消息
    public static final String TYPE_GROUP_NOTIFICATION = "4";
    public static final String TYPE_TRANSFER_CASH = "6";
    /**
     * Type codes are strings, so comparisons must use String equality against these constants and
     * never int values. Type 7, together with type 2, is the pair that needSkip checks.
     */
    public static final String TYPE_PACK_CLAIMED = "7";
    // 专属红包消息
    public static final String TYPE_PACK_EXCLUSIVE = "8";
    // 戳一下单聊消息
    public static final String TYPE_SHOCKED = "9";
    // 发送名片
    public static final String TYPE_SEND_CARTE = "10";
    // 戳一下群聊消息
    public static final String TYPE_SHOCKED_GROUP = "11";
    // 发送名片-群聊
    public static final String TYPE_SEND_CARTE_GROUP = "12";

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getNickname() {
        return mNickname;
    }

    public int getReceiverId() {
        return mReceiverId;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public String getName() {
        return mName;
    }

    public int getId() {
        return mId;
    }

    public String getMsgType() {
        return mMsgType;
    }

    public String getTXCode() {
        return mTXCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getContent() {
        return mContent;
    }

    public int getTransferId() {
        return mTransferId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getMoney() {
        return mMoney;
    }

    public String getGroupTxcode() {
        return groupTxcode;
    }

    public int getmBeiTuiRenId() {
        return mBeiTuiRenId;
    }

    public String getmBeiTuiRenTxcode() {
        return mBeiTuiRenTxcode;
    }

    public String getmBeiTuiRenAvatar() {
        return mBeiTuiRenAvatar;
    }

    public void setmBeiTuiRenId(int mBeiTuiRenId) {
        this.mBeiTuiRenId = mBeiTuiRenId;
    }

    public void setmBeiTuiRenTxcode(String mBeiTuiRenTxcode) {
        this.mBeiTuiRenTxcode = mBeiTuiRenTxcode;
    }

    public void setmBeiTuiRenAvatar(String mBeiTuiRenAvatar) {
        this.mBeiTuiRenAvatar = mBeiTuiRenAvatar;
    }

    public void setmBeiTuiRenNickName(String mBeiTuiRenNickName) {
        this.mBeiTuiRenNickName = mBeiTuiRenNickName;
    }

    public void setmTuiRenId(int mTuiRenId) {
        this.mTuiRenId = mTuiRenId;
    }

    public void setmTuiRenAvatar(String mTuiRenAvatar) {
        this.mTuiRenAvatar = mTuiRenAvatar;
    }

    public void setmTuiRenTxcode(String mTuiRenTxcode) {
        this.mTuiRenTxcode = mTuiRenTxcode;
    }

    public void setmTuiRenNickName(String mTuiRenNickName) {
        this.mTuiRenNickName = mTuiRenNickName;
    }

    public String getmBeiTuiRenNickName() {
        return mBeiTuiRenNickName;
    }

    public int getmTuiRenId() {
        return mTuiRenId;
    }

    public String getmTuiRenAvatar() {
        return mTuiRenAvatar;
    }

    public String getmTuiRenTxcode() {
        return mTuiRenTxcode;
    }

    public String getmTuiRenNickName() {
        return mTuiRenNickName;
    }

    /**
     * Returns true only for a type 2 or type 7 message whose mTXCode differs from the logged-in
     * user. For example, type "2" with mTXCode "a" while "b" is logged in gives true. Type "2"
     * with mTXCode "b" gives false, and type "1" gives false whatever the code.
     */
    public boolean needSkip() {
        // The login user is fetched on every call and never cached, so the result follows whoever
        // is logged in at that moment.
        String loginUser = TIMManager.getInstance().getLoginUser();
        // Each constant is the receiver of equals, so a null mMsgType simply fails both tests
        // instead of throwing. TextUtils.equals treats two nulls as equal, so a null mTXCode is
        // skipped unless the login user is also null.
        return ((TYPE_PACK_RECEIVED.equals(mMsgType) || TYPE_PACK_CLAIMED.equals(mMsgType))
                && !TextUtils.equals(mTXCode, loginUser));
    }

    @Override
    public String toString() {
        // Prints every field, including groupId, so an unset group shows as groupId=-1.
        StringBuilder sb = new StringBuilder();
        sb.append("CustomMessageBean{");
        sb.append("mAvatarUrl='").append(mAvatarUrl).append('\'');
        sb.append(", mNickname='").append(mNickname).append('\'');
        sb.append(", mReceiverId=").append(mReceiverId);
        sb.append(", mReceiverName='").append(mReceiverName).append('\'');
        sb.append(", mDateTime=").append(mDateTime);
        sb.append(", mName='").append(mName).append('\'');
        sb.append(", mId=").append(mId);
        sb.append(", mMsgType='").append(mMsgType).append('\'');
        sb.append(", mTXCode='").append(mTXCode).append('\'');
        sb.append(", mMsg='").append(mMsg).append('\'');
        sb.append(", mContent='").append(mContent).append('\'');
        sb.append(", mMoney='").append(mMoney).append('\'');
        sb.append(", mTransferId=").append(mTransferId);
        sb.append(", groupId=").append(groupId);
        sb.append(", mBeiTuiRenId=").append(mBeiTuiRenId);
        sb.append(", mBeiTuiRenTxcode='").append(mBeiTuiRenTxcode).append('\'');
        sb.append(", mBeiTuiRenAvatar='").append(mBeiTuiRenAvatar).append('\'');
        sb.append(", mBeiTuiRenNickName='").append(mBeiTuiRenNickName).append('\'');
        sb.append(", mTuiRenId=").append(mTuiRenId);
        sb.append(", mTuiRenAvatar='").append(mTuiRenAvatar).append('\'');
        sb.append(", mTuiRenTxcode='").append(mTuiRenTxcode).append('\'');
        sb.append(", mTuiRenNickName='").append(mTuiRenNickName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
