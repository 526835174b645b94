/*
 * Request body for a paged group-member query, which Gson serializes under the keys given in each
 * @SerializedName. The three constructors each add one more filter: first the keyword, then the
 * role; any field a constructor does not take stays null.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

import com.google.gson.annotations.SerializedName;

public class QueryMemberBean {



    /**群ID*/
    @SerializedName("qunid")
    public String groupId;

    /**昵称/Code*/
    @SerializedName("nichengorcode")
    public String keyword;

    /**身份*/
    @SerializedName("shenfen")
    public String role;

    /**页码*/
    @SerializedName("pageNo")
    public int pageNo;


    /**
     * keyword and role are left null here.
     */
    public QueryMemberBean(String groupId, int pageNo) {
        this.groupId = groupId;
        this.pageNo = pageNo;
    }

    public QueryMemberBean(String groupId, String keyword, int pageNo) {
        this.groupId = groupId;
        this.keyword = keyword;
        this.pageNo = pageNo;
    }

    public QueryMemberBean(String groupId, String keyword, String role, int pageNo) {
        this.groupId = groupId;
        this.keyword = keyword;
        this.role = role;
        this.pageNo = pageNo;
    }
}
