/*
 * Holds one group's details, filled by Gson from JSON and passed between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so adding or reordering a field needs the same change in both places, or values shift into
 * the wrong fields. CREATOR lets the platform rebuild instances from a Parcel.
 */
package com.tencent.qcloud.tim.uikit.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocalGroupInfo implements Parcelable {

    @SerializedName("createdate")
    public String createdate;
    @SerializedName("gonggao")
    public String notice;
    @SerializedName("id")
    public String localId;
    @SerializedName("jinyan")
    public int noTalking;
    @SerializedName("quncode")
    public String groupCode;
    @SerializedName("qunerweima")
    public String groupQRCode;
    @SerializedName("qunming")
    public String groupName;
    @SerializedName("qunpic")
    public String groupPic;
    @SerializedName("txquncode")
    public String txGroupCode;

    /**
     * Declaring the Parcel constructor removes the implicit default one, so this explicit
     * no-argument constructor is what Gson and callers use to create an empty instance.
     */
    public LocalGroupInfo() {
    }

    public LocalGroupInfo(Parcel in) {
        createdate = in.readString();
        notice = in.readString();
        localId = in.readString();
        // noTalking is the only int and sits between strings, so it must use readInt at this exact
        // position to match the writeInt in writeToParcel.
        noTalking = in.readInt();
        groupCode = in.readString();
        groupQRCode = in.readString();
        groupName = in.readString();
        groupPic = in.readString();
        txGroupCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createdate);
        dest.writeString(notice);
        dest.writeString(localId);
        dest.writeInt(noTalking);
        dest.writeString(groupCode);
        dest.writeString(groupQRCode);
        dest.writeString(groupName);
        dest.writeString(groupPic);
        dest.writeString(txGroupCode);
    }

    @Override
    public int describeContents() {
        // Returning 0 tells the platform that the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<LocalGroupInfo> CREATOR = new Creator<LocalGroupInfo>() {
        @Override
        public LocalGroupInfo createFromParcel(Parcel in) {
            return new LocalGroupInfo(in);
        }

        @Override
        public LocalGroupInfo[] newArray(int size) {
            // The returned array holds only nulls, and the platform fills it afterwards.
            return new LocalGroupInfo[size];
        }
    };
}
