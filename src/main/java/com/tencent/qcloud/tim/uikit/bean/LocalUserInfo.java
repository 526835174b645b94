/*
 * Carries a user's profile as Gson parses it from server JSON, and lets it pass between Android
 * components as a Parcelable. writeToParcel flattens every field into a Parcel in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads the fields back in that same order,
 * so the two must always change together. isFriend has no SerializedName key and starts as false.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class LocalUserInfo implements Parcelable {
    @SerializedName("beizhu")
    public String remark;
    @SerializedName("createdate")
    public String createDate;
    @SerializedName("erweima")
    public String qrCode;
    @SerializedName("gexingqianming")
    public String signature;
    @SerializedName("id")
    public String id;
    @SerializedName("money")
    public float money;
    @SerializedName("nicheng")
    public String nickname;
    @SerializedName("tengxuncode")
    public String txCode;
    @SerializedName("touxiang")
    public String avatarUrl;

    @SerializedName("usercode")
    public String userCode;

    @SerializedName("userphone")
    public String userPhone;

    @SerializedName("qunids")
    public String groupId; //群id

    @SerializedName("haoyouids")
    public String friendId; //好友id

    /**
     * Goes through the Parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean isFriend=false; //是否为好友

    @NonNull
    @Override
    public String toString() {
        // Prints the eleven profile fields from remark to userPhone; groupId, friendId and
        // isFriend do not appear in the output.
        return "LocalUserInfo{" +
                "remark='" + remark + '\'' +
                ", createDate='" + createDate + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", signature='" + signature + '\'' +
                ", id='" + id + '\'' +
                ", money=" + money +
                ", nickname='" + nickname + '\'' +
                ", txCode='" + txCode + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", userCode='" + userCode + '\'' +
                ", userPhone='" + userPhone + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the Parcel layout: the Parcel constructor reads the fields back in exactly
     * this sequence. Adding a field on only one side shifts every later value; for example, a new
     * string written before money would make readFloat consume string bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remark);
        dest.writeString(this.createDate);
        dest.writeString(this.qrCode);
        dest.writeString(this.signature);
        dest.writeString(this.id);
        dest.writeFloat(this.money);
        dest.writeString(this.nickname);
        dest.writeString(this.txCode);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.userCode);
        dest.writeString(this.userPhone);
        dest.writeString(this.groupId);
        dest.writeString(this.friendId);
        dest.writeByte(this.isFriend ? (byte) 1 : (byte) 0);
    }

    /**
     * Needed next to the Parcel constructor so that Gson or other callers can create an empty
     * instance and fill it.
     */
    public LocalUserInfo() {
    }

    public LocalUserInfo(Parcel in) {
        this.remark = in.readString();
        this.createDate = in.readString();
        this.qrCode = in.readString();
        this.signature = in.readString();
        this.id = in.readString();
        this.money = in.readFloat();
        this.nickname = in.readString();
        this.txCode = in.readString();
        this.avatarUrl = in.readString();
        this.userCode = in.readString();
        this.userPhone = in.readString();
        this.groupId = in.readString();
        this.friendId = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
        this.isFriend = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the object from a Parcel;
     * newArray returns an array of the given size with every entry null.
     */
    public static final Creator<LocalUserInfo> CREATOR = new Creator<LocalUserInfo>() {
        @Override
        public LocalUserInfo createFromParcel(Parcel source) {
            return new LocalUserInfo(source);
        }

        @Override
        public LocalUserInfo[] newArray(int size) {
            return new LocalUserInfo[size];
        }
    };
}
