/*
 * Read-only result of a group-creation call. Gson fills the private fields from the JSON keys in
 * each @SerializedName, and only getters expose them. Fields absent from the response remain null,
 * or 0 for mMuteState.
 */
package com.tencent.qcloud.tim.uikit.component.network.result;

import com.google.gson.annotations.SerializedName;

public class CreateGroupResult {

    /**群头像*/
    @SerializedName("qunpic")
    private String mGroupPic;

    /**群编号*/
    @SerializedName("quncode")
    private String mGroupCode;

    /**群ID*/
    @SerializedName("id")
    private String mId;

    /**群名称*/
    @SerializedName("qunming")
    private String mGroupName;

    /**腾讯云群组编号*/
    @SerializedName("txquncode")
    private String mTXGroupCode;

    /**禁言*/
    @SerializedName("jinyan")
    private int mMuteState;

    /**群公告*/
    @SerializedName("gonggao")
    private String mNotice;

    /**创建日期*/
    @SerializedName("createdate")
    private String mCreateDate;

    /**二维码内容*/
    @SerializedName("qunerweima")
    private String mQRCode;


    public String getGroupPic() {
        return mGroupPic;
    }

    public String getGroupCode() {
        return mGroupCode;
    }

    public String getId() {
        return mId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getTXGroupCode() {
        return mTXGroupCode;
    }

    /**
     * An int copied straight from the response; this class gives no meaning to any particular
     * value.
     */
    public int getMuteState() {
        return mMuteState;
    }

    public String getNotice() {
        return mNotice;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public String getQRCode() {
        return mQRCode;
    }
}
