/*
 * Holds two server state values as strings, bound to the keys state and zsstate.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

public class RedPackState {
    @SerializedName("state")
    public String state;
    @SerializedName("zsstate")
    public String zsState;
}
