/*
 * Gson maps the JSON keys next and list onto two public fields, and list holds
 * GroupInviteMemberData entries.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupInviteMemberBean {

    @SerializedName("next")
    public int             next;
    @SerializedName("list")
    public List<GroupInviteMemberData> list;
}
