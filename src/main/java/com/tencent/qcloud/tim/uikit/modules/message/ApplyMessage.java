/*
 * Holds three int values that Gson fills from a JSON object's "geren", "qunnum" and
 * "xiaoxileixing" keys through @SerializedName, and carries them between Android components as a
 * Parcelable. CustomMessageHelper.fromSystemEvent builds it from a message extra. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ApplyMessage implements Parcelable {

    /**
     * Platform hook used when unparcelling; it delegates to the Parcel constructor so the read
     * order lives in one place.
     */
    public static final Creator<ApplyMessage> CREATOR = new Creator<ApplyMessage>() {
        @Override
        public ApplyMessage createFromParcel(Parcel parcel) {
            return new ApplyMessage(parcel);
        }

        @Override
        public ApplyMessage[] newArray(int size) {
            return new ApplyMessage[size];
        }
    };

    @SerializedName("geren")
    private int mFriendNum;
    @SerializedName("qunnum")
    private int mGroupNum;
    /**
     * Set only by Gson or the Parcel constructor; the two-int constructor leaves it at 0.
     */
    @SerializedName("xiaoxileixing")
    private int mMsgType;

    public ApplyMessage(int friendNum, int groupNum) {
        this.mFriendNum = friendNum;
        this.mGroupNum = groupNum;
    }

    public int getFriendNum() {
        return mFriendNum;
    }

    public int getGroupNum() {
        return mGroupNum;
    }

    public int getMsgType() {
        return mMsgType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "ApplyMessage{" +
                "mFriendNum=" + mFriendNum +
                ", mGroupNum=" + mGroupNum +
                ", mMsgType=" + mMsgType +
                '}';
    }

    /**
     * Writes friend, group and message type in that order; changing it without changing the Parcel
     * constructor would swap values on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.mFriendNum);
        parcel.writeInt(this.mGroupNum);
        parcel.writeInt(this.mMsgType);
    }

    public ApplyMessage(Parcel parcel) {
        this.mFriendNum = parcel.readInt();
        this.mGroupNum = parcel.readInt();
        this.mMsgType = parcel.readInt();
    }

}
