/*
 * Carries four values from a fee response: the fee, the money, the rate and a real amount, each
 * with a getter and a setter.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 手续费bean
 */
public class ServiceFeeBean {

    @SerializedName("shouxufei")
    private float mFee;
    @SerializedName("money")
    private float mMoney;
    /**
     * The rate stays as text while the amounts are floats; nothing here works out the fee or the
     * real amount from money and rate, and all four are stored as given.
     */
    @SerializedName("feilv")
    private String mRate;
    @SerializedName("dakuanjine")
    private float mRealMoney;

    public float getFee() {
        return mFee;
    }

    public float getMoney() {
        return mMoney;
    }

    public String getRate() {
        return mRate;
    }

    public float getRealMoney() {
        return mRealMoney;
    }

    public void setFee(float mFee) {
        this.mFee = mFee;
    }

    public void setMoney(float mMoney) {
        this.mMoney = mMoney;
    }

    public void setRate(String mRate) {
        this.mRate = mRate;
    }

    public void setRealMoney(float mRealMoney) {
        this.mRealMoney = mRealMoney;
    }
}
