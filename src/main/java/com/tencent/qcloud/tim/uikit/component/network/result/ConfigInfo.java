/*
 * Holds app-wide configuration strings that Gson deserializes from the keys in each
 * @SerializedName, and can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor handle the ten fields in the same fixed order. CREATOR rebuilds instances
 * through that constructor. toString lists only the first six fields.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ConfigInfo implements Parcelable{

    /**常见问题*/
    @SerializedName("changjianwenti")
    public String faq;

    /**充值说明*/
    @SerializedName("chongzhishuoming")
    public String instrPay;

    /**客服信息*/
    @SerializedName("guanfangkefu")
    public String service;

    /**提现说明*/
    @SerializedName("tixianshuoming")
    public String instrWithdraw;

    /**隐私协议*/
    @SerializedName("yinsixieyi")
    public String privacy;

    /**用户协议*/
    @SerializedName("yonghuxieyi")
    public String protocol;

    /**下载链接*/
    @SerializedName("xiazailianjie")
    public String downloadLink;

    /**资金转账*/
    @SerializedName("zijinzhuanzhang")
    public String transferId;

    /**话费充值*/
    @SerializedName("huafeichongzhi")
    public String prepaidRecharge;

    /**网点代购*/
    @SerializedName("wangdiandaigou")
    public String buyingAgent;


    /**
     * No-argument constructor that Gson can use; every field starts null.
     */
    public ConfigInfo() {}

    /**
     * The read order must match writeToParcel exactly.
     */
    public ConfigInfo(Parcel in) {
        // Parcel strings carry no names, so each read is matched to its field purely by position;
        // a null written by writeString reads back as null.
        faq = in.readString();
        instrPay = in.readString();
        service = in.readString();
        instrWithdraw = in.readString();
        privacy = in.readString();
        protocol = in.readString();
        downloadLink = in.readString();
        transferId = in.readString();
        prepaidRecharge = in.readString();
        buyingAgent = in.readString();
    }

    @NonNull
    @Override
    public String toString() {
        return "ConfigInfo{" +
                "faq='" + faq + '\'' +
                ", instrPay='" + instrPay + '\'' +
                ", service='" + service + '\'' +
                ", instrWithdraw='" + instrWithdraw + '\'' +
                ", privacy='" + privacy + '\'' +
                ", protocol='" + protocol + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, append a write here and a read at the same position in the Parcel
        // constructor. Inserting one in the middle would shift every later value into the wrong
        // field.
        dest.writeString(faq);
        dest.writeString(instrPay);
        dest.writeString(service);
        dest.writeString(instrWithdraw);
        dest.writeString(privacy);
        dest.writeString(protocol);
        dest.writeString(downloadLink);
        dest.writeString(transferId);
        dest.writeString(prepaidRecharge);
        dest.writeString(buyingAgent);
    }

    /**
     * The Parcelable contract requires this static field, and Android uses it to rebuild
     * instances; newArray only allocates a null-filled array of the requested size.
     */
    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel in) {
            return new ConfigInfo(in);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };
}
