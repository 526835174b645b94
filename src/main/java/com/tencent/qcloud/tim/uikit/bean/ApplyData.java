/*
 * Models one application record read by Gson, covering either a person or a group. Each user field
 * accepts two JSON keys through alternates, so one class reads both key sets, while each group
 * field has a single key. isGroup has no annotation, so Gson fills it only from a key literally
 * named isGroup; otherwise it stays false until setGroup is called. The only mutators are
 * setUserId, setState and setGroup, which let callers adjust those values after parsing. isGroup
 * affects nothing here except what toString prints.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApplyData implements Serializable {
    @SerializedName("id")
    private String mId;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("shenqingdate")
    private String mApplyDate;
    /**
     * The state is an int, so a missing key leaves 0, and a non-numeric value makes Gson fail the
     * whole parse.
     */
    @SerializedName("state")
    private int mState;

    /**
     * With alternates, Gson accepts "haoyouid" or "userid" when reading, and if both appear the
     * one read last wins. Writing always uses the first name. The four user fields below follow
     * the same pattern.
     */
    @SerializedName(value = "haoyouid", alternate = {"userid"})
    private String mUserId;
    @SerializedName(value = "haoyoucode", alternate = {"usercode"})
    private String mUserCode;
    @SerializedName(value = "haoyounicheng", alternate = {"nicheng"})
    private String mUserName;
    @SerializedName(value = "haoyouphone", alternate = {"userphone"})
    private String mUserPhone;
    @SerializedName(value = "haoyoutouxiang", alternate = {"userpic"})
    private String mUserAvatar;

    @SerializedName("quncode")
    private String mGroupCode;
    @SerializedName("qunid")
    private String mGroupId;
    @SerializedName("qunming")
    private String mGroupName;
    @SerializedName("qunpic")
    private String mGroupFace;
    @SerializedName("quntxcode")
    private String mGroupTxCode;

    /**
     * This plain flag is not tied to any group key, so a record that has group fields still
     * reports false unless a caller sets it.
     */
    private boolean isGroup;

    public String getGroupCode() {
        return mGroupCode;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getGroupFace() {
        return mGroupFace;
    }

    public String getGroupTxCode() {
        return mGroupTxCode;
    }

    public String getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getApplyDate() {
        return mApplyDate;
    }

    public int getState() {
        return mState;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserCode() {
        return mUserCode;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setState(int mState) {
        this.mState = mState;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ApplyData{");
        sb.append("mId='").append(mId).append('\'');
        sb.append(", mMessage='").append(mMessage).append('\'');
        sb.append(", mApplyDate='").append(mApplyDate).append('\'');
        sb.append(", mState=").append(mState);
        sb.append(", mUserId='").append(mUserId).append('\'');
        sb.append(", mUserCode='").append(mUserCode).append('\'');
        sb.append(", mUserName='").append(mUserName).append('\'');
        sb.append(", mUserPhone='").append(mUserPhone).append('\'');
        sb.append(", mUserAvatar='").append(mUserAvatar).append('\'');
        // Group fields are printed only for a group record, so a person record goes straight from
        // mUserAvatar to ", isGroup=false".
        if (isGroup) {
            sb.append(", mGroupCode='").append(mGroupCode).append('\'');
            sb.append(", mGroupId='").append(mGroupId).append('\'');
            sb.append(", mGroupName='").append(mGroupName).append('\'');
            sb.append(", mGroupFace='").append(mGroupFace).append('\'');
        }
        sb.append(", isGroup=").append(isGroup);
        sb.append('}');
        return sb.toString();
    }
}
