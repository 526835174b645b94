/*
 * Gson fills the public next and list fields from JSON keys of the same names, and list holds
 * LocalMemberInfo entries.
 */
package com.tencent.qcloud.tim.uikit.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMemberListBean {

    @SerializedName("next")
    public int next;
    @SerializedName("list")
    public List<LocalMemberInfo> list;

    @NonNull
    @Override
    public String toString() {
        // Prints list before next. The list text comes from List.toString, which calls each
        // element's toString, and a null list prints as null.
        final StringBuilder sb = new StringBuilder("GroupMemberListBean{");
        sb.append("list=").append(list);
        sb.append(", next=").append(next);
        sb.append('}');
        return sb.toString();
    }
}
