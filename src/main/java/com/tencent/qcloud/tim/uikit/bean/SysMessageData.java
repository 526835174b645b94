/*
 * Represents one system message that Gson parses and that can pass between Android components as a
 * Parcelable. writeToParcel writes the id, title, date, intro and message in that order, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order. The setters and
 * the no-argument constructor allow an instance to be built by hand.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * 系统消息Bean
 */
public class SysMessageData implements Parcelable {
    @SerializedName("biaoti")
    private String mTitle;
    @SerializedName("createdate")
    private String mCreateDate;
    @SerializedName("id")
    private int mId;
    @SerializedName("jianjie")
    private String mIntro;
    @SerializedName("message")
    private String mMessage;

    /**
     * Reads with readInt first because writeToParcel writes mId first; reordering only one side
     * would feed the int's bytes into mTitle and shift every later field.
     */
    public SysMessageData(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mCreateDate = in.readString();
        mIntro = in.readString();
        mMessage = in.readString();
    }

    /**
     * Android finds this public static field by name when rebuilding the object from a Parcel;
     * newArray gives an array of nulls of the requested size.
     */
    public static final Creator<SysMessageData> CREATOR = new Creator<SysMessageData>() {
        @Override
        public SysMessageData createFromParcel(Parcel in) {
            return new SysMessageData(in);
        }

        @Override
        public SysMessageData[] newArray(int size) {
            return new SysMessageData[size];
        }
    };

    public String getCreateDate() {
        return mCreateDate;
    }

    public int getId() {
        return mId;
    }

    public String getIntro() {
        return mIntro;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCreateDate(String mCreateDate) {
        this.mCreateDate = mCreateDate;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public void setIntro(String mIntro) {
        this.mIntro = mIntro;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * Lets Gson and other callers create an empty instance, since the only other constructor needs
     * a Parcel.
     */
    public SysMessageData() {
    }

    @NonNull
    @Override
    public String toString() {
        return "SysMessageData{" +
                "mId=" + mId +
                ", mTitle='" + mTitle + '\'' +
                ", mCreateDate='" + mCreateDate + '\'' +
                ", mIntro='" + mIntro + '\'' +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mCreateDate);
        dest.writeString(mIntro);
        dest.writeString(mMessage);
    }
}
