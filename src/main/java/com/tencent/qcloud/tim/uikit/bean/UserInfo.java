/*
 * Holds a user's profile, payment and identity details as Gson fills them from JSON, each field
 * taken from the key in its SerializedName annotation. It adds boolean helpers that read the
 * string state fields. Being Serializable, it can be passed as one object between components.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo extends LocalUserInfo implements Serializable
{
    @SerializedName("dongtaibeijing")
    public String dynamicBgUrl;
    
    @SerializedName("shoukuanma")
    public String receiptQRCode;
    
    @SerializedName("xingming")
    public String realName;
    
    @SerializedName("zhifubao")
    public String alipay;
    
    @SerializedName("zhifubaoerweima")
    public String alipayQRCode;  //支付宝二维码图片
    
    @SerializedName("zhifubaostate")
    public String alipayState;
    
    @SerializedName("yhxingming")
    public String realBankName;  //银行卡姓名
    
    @SerializedName("yinhang")
    public String bank;  //开户行
    
    @SerializedName("yinhangka")
    public String bankCard; //开户行账号
    
    @SerializedName("yinhangstate")
    public String bankState;
    
    @SerializedName("shimingstate")
    public String verifiedState;
    
    @SerializedName("shenfenzhenghao")
    public String idCardNum;
    
    @SerializedName("xsphone")
    public String xsPhone;
    
    public boolean isAlipayBinded()
    {
        // True only for the exact string "1". A null, "0", " 1" or any other value gives false,
        // and calling equals on the literal keeps a null state from throwing.
        return "1".equals(alipayState);
    }
    
    public boolean isBankBinded()
    {
        // Same rule as isAlipayBinded: only "1" counts as bound.
        return "1".equals(bankState);
    }
    
    public boolean isVerified()
    {
        // Same rule: only "1" counts as verified, and null gives false.
        return "1".equals(verifiedState);
    }
    
    @Override
    public String toString()
    {
        // Prints every field declared in this class with its full value, including account, card
        // and ID numbers, but nothing inherited from LocalUserInfo.
        return "UserInfo{" +
                "dynamicBgUrl='" + dynamicBgUrl + '\'' +
                ", receiptQRCode='" + receiptQRCode + '\'' +
                ", realName='" + realName + '\'' +
                ", alipay='" + alipay + '\'' +
                ", alipayQRCode='" + alipayQRCode + '\'' +
                ", alipayState='" + alipayState + '\'' +
                ", realBankName='" + realBankName + '\'' +
                ", bank='" + bank + '\'' +
                ", bankCard='" + bankCard + '\'' +
                ", bankState='" + bankState + '\'' +
                ", verifiedState='" + verifiedState + '\'' +
                ", idCardNum='" + idCardNum + '\'' +
                ", xsPhone='" + xsPhone + '\'' +
                '}';
    }
}
