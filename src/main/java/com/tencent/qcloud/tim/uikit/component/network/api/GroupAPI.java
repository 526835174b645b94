/*
 * Wraps group and account operations as static methods. Almost all of them call a backend HTTP
 * API, and one instead asks the IM SDK's group manager for data. Most methods fill an HttpParams
 * bag and POST it to one endpoint through EasyHttp, with the accessToken and timeStamp flags set.
 * A SimpleCallBack adapter then takes the raw String response, logs it and turns it into
 * BaseResult, ResultWrapper or ResultsWrapper. Some methods forward that object as is, while
 * others send it to onError when isSuccess() is false. A few methods pass the caller's
 * CallBack<String> straight to EasyHttp, and since the class keeps no state besides its log tag,
 * calls are independent and may come in any order.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.GroupInviteMemberData;
import com.tencent.qcloud.tim.uikit.bean.InviterInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalMemberInfo;
import com.tencent.qcloud.tim.uikit.bean.QuitListData;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.QueryMemberBean;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every method is static and returns nothing, so a caller learns the outcome only through the
 * CallBack it passes in.
 */
public class GroupAPI {
    /**
     * One log tag is shared by all methods, and each message adds the method name so entries from
     * different requests can be told apart.
     */
    private static final String TAG = "GroupAPI";

    /**
     * Sends the group id under "qunid" and then adds the caller's map, so the caller chooses by
     * key which group fields to change. The BaseResult is forwarded even when the server reports a
     * failure, so the caller must check isSuccess() itself.
     */
    public static void modifyGroupInfo(String groupId, Map<String, String> values, CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        // The current time in milliseconds goes under the key "1"; most requests in this class add
        // the same entry.
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put(values);

        EasyHttp.post("/appqun/updateMessage")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    // Transport and API failures arrive as ApiException; the code is logged and
                    // the same exception is passed on unchanged.
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "modifyGroupInfo===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // There is no isSuccess() check here, so a refusal from the server still
                        // reaches onSuccess, carried inside baseResult.
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "modifyGroupInfo===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 群成员交接群主
     * @param groupId 群聊ID
     * @param friendId 好友(群员)ID
     * @param callBack 操作回调
     */
    public static void transferOwnership(String groupId, String friendId, CallBack<BaseResult> callBack) {
        // friendId is sent under "haoyouid" here, while most other member operations in this class
        // use "userid".
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", friendId);
        params.put("qunid", groupId);

        EasyHttp.post("/appqun/zhuanrang")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "transferOwnership===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // As in modifyGroupInfo, the parsed result is forwarded whether or not the
                        // server accepted the transfer.
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "transferOwnership===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 修改群成员名片
     * @param groupId 群聊ID
     * @param remark 新名片
     * @param callBack 操作回调
     */
    public static void modifyGroupNameCard(String groupId, String remark, CallBack<BaseResult> callBack) {
        // remark is sent under "qunmingpian" for the group in "qunid". A failure reported inside a
        // successful response is left for the caller to detect.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("qunmingpian", remark);

        EasyHttp.post("/appqunchengyuan/updateQunMingPian")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "modifyGroupNameCard===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "modifyGroupNameCard===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 拉人(群成员)加入群聊
     * @param groupId 群聊ID
     * @param memberIds 要拉人的ID
     * @param callBack 操作回调
     */
    public static void inviteMembersToGroup(String groupId, String memberIds, CallBack<BaseResult> callBack) {
        // This method shows toasts itself and splits the response on isSuccess(), so a caller that
        // also toasts the result would show a second message.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        // memberIds is sent as one string under "userid", so several ids must already be joined
        // in the format the server expects.
        params.put("userid", memberIds);

        EasyHttp.post("/appqunchengyuan/yaoQingQunChengYuan")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "添加群成员===onError====", e);
                        // A transport failure shows a fixed string resource as a toast before the
                        // exception is forwarded.
                        ToastUtil.toastShortMessage(R.string.hint_group_add_member_failed);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "添加群成员===onSuccess: " + baseResult);
                        // The server's msg is toasted before the isSuccess() branch, so it appears
                        // for accepted and refused invitations alike.
                        ToastUtil.toastShortMessage(baseResult.msg);
                        if (baseResult.isSuccess()) {
                            callBack.onSuccess(baseResult);
                        } else {
                            // A refusal becomes an onError call carrying the exception from
                            // failureCause(), so onSuccess only ever receives a successful result.
                            callBack.onError(baseResult.failureCause());
                        }
                    }
                });
    }

    /**
     * 添加(群成员)群成员
     * @param groupId 群聊ID
     * @param memberIds 要添加的群成员的ID
     * @param callBack 添加群成员的操作回调
     */
    public static void addMembersToGroup(String groupId, String memberIds, CallBack<BaseResult> callBack) {
        // Sends the same "qunid" and "userid" pair as inviteMembersToGroup, but to a different
        // endpoint. It handles toasts and the isSuccess() split the same way.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("userid", memberIds);

        EasyHttp.post("/appqunchengyuan/tianjia")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "addMembersToGroup添加群成员===onError====", e);
                        ToastUtil.toastShortMessage(R.string.hint_group_add_member_failed);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        // Unlike the invite method, the log line also includes the raw response
                        // text s.
                        Log.i(TAG, "addMembersToGroup添加群成员===onSuccess===" + s + "\n 解密后数据：" + baseResult.data_json);
                        ToastUtil.toastShortMessage(baseResult.msg);
                        if (baseResult.isSuccess()) {
                            callBack.onSuccess(baseResult);
                        } else {
                            callBack.onError(baseResult.failureCause());
                        }
                    }
                });
    }

    /**
     * 获取（群成员）邀请人信息
     * @param inviteCode 群聊云账号
     * @param toUserCode 用户云账号
     * @param callBack 请求回调
     */
    public static void requestInviterInfo(String inviteCode, String toUserCode, CallBack<InviterInfo> callBack) {
        // Only the two codes are sent. Unlike most requests in this class, there is no "1"
        // millisecond entry.
        HttpParams params = new HttpParams();
        params.put("quntxcode", inviteCode);
        params.put("tengxuncode", toUserCode);

        EasyHttp.post("/appqunchengyuan/qunYaoQingInFo")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "requestInviterInfo===onError====", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The empty braces create an anonymous subclass, which keeps InviterInfo
                        // as a type argument of its superclass at runtime. obtain(s) is then
                        // called on that new instance, built with "user", to parse the response.
                        ResultWrapper<InviterInfo> results = new ResultWrapper<InviterInfo>("user") {}.obtain(s);
                        Log.i(TAG, "requestInviterInfo===onSuccess===" + s + "\n 解密后数据：" + results.data_json +
                                "\n limit_str: " + results.data);
                        // Both a reported failure and a missing data object go to onError, so
                        // onSuccess is never called with a null InviterInfo.
                        if (! results.isSuccess() || results.data == null) {
                            callBack.onError(results.failureCause());
                        } else {
                            callBack.onSuccess(results.data);
                        }
                    }
                });
    }

    /**
     * Requests one page of members of bean.groupId and forwards the parsed list page to the
     * caller.
     */
    public static void getGroupMemberList(QueryMemberBean bean, CallBack<ResultsWrapper<LocalMemberInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // When keyword is null the "nichengorcode" key is left out entirely rather than sent with
        // an empty value; role is treated the same way for "shenfen".
        if (bean.keyword != null) {
            params.put("nichengorcode", bean.keyword);
        }
        params.put("pageNo", bean.pageNo);
        params.put("qunid", bean.groupId);
        if (bean.role != null) {
            params.put("shenfen", bean.role);
        }

        EasyHttp.post("/appqunchengyuan/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getGroupMemberList===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The wrapper is forwarded without an isSuccess() check, so failed pages
                        // also reach onSuccess and callers must test the result themselves.
                        ResultsWrapper<LocalMemberInfo> results = new ResultsWrapper<LocalMemberInfo>() {}.obtain(s);
                        Log.i(TAG, "getGroupMemberList===onSuccess====" + "\n 解密后数据：" + results.data_json +
                                " \n s: " + s);
                        callBack.onSuccess(results);
                    }
                });

    }

    /**
     * 增加或撤销管理员
     * @param groupId 群聊ID
     * @param friendIds 群员IDs
     * @param role 身份
     * @param callBack 操作回调
     */
    public static void addOrRevokeAdmin(String groupId, String friendIds, String role, CallBack<BaseResult> callBack) {

        // Sends the group, the role and the ids together to one endpoint, and forwards the
        // BaseResult whether or not the server accepted the change.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("shenfen", role);
        // friendIds is one string and role decides whether admin rights are granted or revoked.
        params.put("userid", friendIds);

        EasyHttp.post("/appqun/updateshenfen")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "addOrRevokeAdmin===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "addOrRevokeAdmin===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 从群聊删除(群成员)群员
     * @param groupId 群聊ID
     * @param friendIds 群员IDs
     * @param callBack 操作回调
     */
    public static void deleteMembers(String groupId, String friendIds, CallBack<BaseResult> callBack) {
        // Removes members from the group in "qunid". The outcome is only reported, not checked, so
        // the caller reads isSuccess() from the forwarded BaseResult.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        // friendIds is one string; several ids must be joined before the call.
        params.put("userid", friendIds);

        EasyHttp.post("/appqun/quntiren")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "deleteMembers"+"=====删除群成员=onError====", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "deleteMembers"+"=====删除群成员===onSuccess: " + s + "\n 解密后数据：" + baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }


    /**
     * Reads one member's profile from the IM SDK group manager instead of the HTTP API. The SDK
     * callbacks are adapted to the same CallBack interface the HTTP methods use.
     */
    public static void getGroupMemberData(String groupCode, String memberCode, CallBack<V2TIMGroupMemberFullInfo> callBack) {
        List<String> memberList = new ArrayList<>();
        // The SDK takes a list of member ids, so the single memberCode is wrapped in a one-element
        // list.
        memberList.add(memberCode);

        V2TIMManager.getGroupManager().getGroupMembersInfo(groupCode, memberList, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
            @Override
            public void onError(int code, String desc) {
                // After the base V2TIMValueCallback handling runs, the SDK's int code and desc are
                // packed into an ApiException, so callers can handle SDK failures and HTTP
                // failures the same way.
                super.onError(code, desc);
                ApiException apiException = new ApiException(new Throwable(desc), code);
                callBack.onError(apiException);
            }

            @Override
            public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                Log.i(TAG, "getGroupMemberData=======onSuccess=== 群账号: " + groupCode + "    list.size = " +
                        v2TIMGroupMemberFullInfos.size() + "\n" +
                        v2TIMGroupMemberFullInfos.get(0).toString());
                // Only one id was requested, so the first entry of the returned list is the member
                // handed to the caller.
                callBack.onSuccess(v2TIMGroupMemberFullInfos.get(0));
            }
        });
    }



    /**
     * 修改群成员权限
     * @param groupId 群聊ID
     * @param authorityType 要修改的权限类型
     * @param auth 权限值
     */
    public static void modifyGroupAuthority(String groupId, int authorityType, int auth, CallBack<BaseResult> callBack) {
        // authorityType goes under "leixing" and auth under "isallow", both as ints. This request
        // has no "1" millisecond entry, and its result is forwarded without an isSuccess() check.
        HttpParams params = new HttpParams();
        params.put("qunid", groupId);
        params.put("leixing", authorityType);
        params.put("isallow", auth);

        EasyHttp.post("/appqun/allowUserUpdateMessage")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "modifyGroupAuthority===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "modifyGroupAuthority===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 禁言(群成员)群成员
     * @param groupId 群聊ID
     * @param friendId 好友(群成员)ID
     * @param time 禁言时间范围
     * @param callBack 操作回调
     */
    public static void muteMember(String groupId, String friendId, int time, CallBack<BaseResult> callBack) {
        // time is sent as an int under "jinyan", the same key modifyTalkingState uses for its
        // "1"/"2" flag. Here the request goes to the single-member endpoint, with the member under
        // "userid".
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("jinyan", time);
        params.put("qunid", groupId);
        params.put("userid", friendId);

        EasyHttp.post("/appqun/onlyjinyan")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "muteMember===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "muteMember===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });

    }

    /**
     * 获取群二维码
     * @param groupId 群聊ID
     * @param callBack 操作回调
     */
    public static void getGroupQRCode(String groupId, CallBack<BaseResult> callBack) {
        // methodName is a local used by both log lines; it is never reassigned, so it is
        // effectively final and the anonymous callback may capture it.
        String methodName = "getGroupQRCode";
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);

        EasyHttp.post("/appqun/qunerweima")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, methodName+"===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, methodName+"===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json);
                        // A failure reported in the body goes to onError, so onSuccess receives
                        // only a BaseResult for which isSuccess() is true.
                        if (! baseResult.isSuccess()) {
                            callBack.onError(baseResult.failureCause());
                        } else {
                            callBack.onSuccess(baseResult);
                        }
                    }
                });

    }

    /**
     * 管理员爆粉
     * @param groupId 群聊ID
     * @param callBack 网络请求结果回调
     */
    public static void autoAddFriends(String groupId, CallBack<BaseResult> callBack) {

        // Follows the same pattern as getGroupQRCode: one "qunid" parameter, a methodName log
        // prefix and an isSuccess() split. The endpoint sits under a different path prefix from
        // the other group requests.
        String methodName = "autoAddFriends";

        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);

        EasyHttp.post("/apphaoyoushengqing/autoAddFriend")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, methodName+"===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, methodName+"===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json);
                        if (! baseResult.isSuccess()) {
                            callBack.onError(baseResult.failureCause());
                        } else {
                            callBack.onSuccess(baseResult);
                        }
                    }
                });
    }
    /**
     * 打开或开启允许成员微信好友
     * @param groupId 群聊ID
     * @param allow 传递开启状态
     * @param callBack 操作回调
     */
    public static void modifyAddFriendsState(String groupId, boolean allow, CallBack<String> callBack) {

        // The caller's CallBack<String> goes straight to execute, so it gets the raw response text
        // with no BaseResult parsing, no logging and no isSuccess() check.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);

        String state = allow ? "1" : "2"; // 表示微信开启状态： 1表示允许 2表示禁止
        // The flag is sent as a String, while muteMember sends its "jinyan" value as an int.
        params.put("state", state);

        EasyHttp.post("/appqun/updateTianJiaState")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(callBack);
    }
    /**
     * 打开 或 关闭允许邀请好友
     * @param groupId 群聊ID
     * @param allow 表示开关执行
     * @param callBack 操作回调
     */
    public static void modifyInvitingState(String groupId, boolean allow, CallBack<String> callBack) {
        // Uses the same raw-string forwarding as modifyAddFriendsState, with the flag under
        // "yaoqingstate" on its own endpoint.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);

        String state = allow ? "1" : "2"; // 表示邀请开启状态： 1表示允许 2表示禁止
        params.put("yaoqingstate", state);

        EasyHttp.post("/appqun/updateYaoQingState")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(callBack);
    }

    /**
     * 打开 或 关闭全员禁言
     * @param groupId 群聊ID
     * @param allow 表示开关执行
     * @param callBack 操作回调
     */
    public static void modifyTalkingState(String groupId, boolean allow, CallBack<String> callBack) {
        // Uses raw-string forwarding like the other toggle methods. The mute flag shares the
        // "jinyan" key with muteMember but goes to a different endpoint.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());

        // allow=true maps to "1", which the note beside this line describes as muted, so passing
        // true turns group-wide muting on. For example, allow=false sends "jinyan"="2".
        String muteState = allow ? "1" : "2"; // 表示微信是否被禁言 1表示被禁言 2表示不禁言
        params.put("jinyan", muteState);
        params.put("qunid", groupId);

        EasyHttp.post("/appqun/jinyan")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(callBack);
    }

    /***********************
     * 更新群头像
     *
     * @param params  请求参数
     * @param callBack 操作回调
     */
    public static void uploadGroupAvatar(HttpParams params, CallBack<BaseResult> callBack) {
        // The caller builds the whole HttpParams, and this method adds no entries of its own, not
        // even "qunid" or "1".
        EasyHttp.post("/appqun/updateQunPic")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "uploadGroupAvatar===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The two-argument BaseResult constructor is given "pic", and its data
                        // field is logged next to data_json. The result is forwarded without an
                        // isSuccess() check.
                        BaseResult baseResult = new BaseResult("pic", s);
                        Log.i(TAG, "uploadGroupAvatar===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json +
                                "\n limit_str: " + baseResult.data);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 获取需要邀请入群的成员列表
     * @param groupId 群聊ID
     * @param pageNo 页码
     * @param callBack 操作回调
     */
    public static void getInviteMemberList(String groupId, int pageNo, CallBack<ResultsWrapper<GroupInviteMemberData> > callBack) {
        // Requests one page of invite candidates for "qunid". As in getGroupMemberList, the
        // ResultsWrapper is forwarded unchecked.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("pageNo", pageNo);
        params.put("qunid", groupId);

        EasyHttp.post("/appqunchengyuan/haoyounotqun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getInviteMemberList===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        ResultsWrapper<GroupInviteMemberData> results = new ResultsWrapper<GroupInviteMemberData>() {}.obtain(s);
                        Log.i(TAG, "getInviteMemberList===onSuccess==" + s + "==\n 解密后数据：" + results.data_json);
                        callBack.onSuccess(results);
                    }
                });
    }

    /**
     * 取消账号(注销用户)
     */
    public static void cancelAccount(CallBack<String> callBack) {
        // This method sets no params, only the accessToken and timeStamp flags, and the raw
        // response goes to the caller's CallBack<String>.
        EasyHttp.post("/appuser/stopUse")
                .accessToken(true)
                .timeStamp(true)
                .execute(callBack);
    }

    /**
     * 解散群聊
     * @param groupId 群聊ID
     * @param callBack 操作回调
     */
    public static void dissolveGroup(String groupId, CallBack<BaseResult> callBack) {
        // Sends only "qunid" and the millisecond entry. onSuccess is reached only when isSuccess()
        // is true; any other result goes to onError.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);

        EasyHttp.post("/appqun/jieSanQun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "dissolveGroup===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "dissolveGroup===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json);
                        if (! baseResult.isSuccess()) {
                            callBack.onError(baseResult.failureCause());
                        } else {
                            callBack.onSuccess(baseResult);
                        }
                    }
                });
    }

    /**
     * (群成员)退群
     * @param groupId 群聊ID
     * @param callBack 操作回调
     */
    public static void quitGroup(String groupId, CallBack<BaseResult> callBack) {
        // Uses the same request shape and isSuccess() split as dissolveGroup, but against the quit
        // endpoint.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);

        EasyHttp.post("/appqun/tuiqun")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "quitGroup===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "quitGroup===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json);
                        if (! baseResult.isSuccess()) {
                            callBack.onError(baseResult.failureCause());
                        } else {
                            callBack.onSuccess(baseResult);
                        }
                    }
                });
    }

    /**
     * 查询退群历史
     * @param groupId 群聊Id
     * @param pageNo 页码
     * @param callBack 回调
     */
    public static void getQuitGroupList(String groupId, int pageNo, CallBack<ResultsWrapper<QuitListData>> callBack) {
        // This is the only paged list in this class that checks isSuccess() on its ResultsWrapper;
        // a refusal is routed to onError.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qunid", groupId);
        params.put("pageNo", pageNo);

        EasyHttp.post("/appqunchengyuan/dellist")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getQuitGroupList===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        ResultsWrapper<QuitListData> results = new ResultsWrapper<QuitListData>() {}.obtain(s);
                        Log.i(TAG, "getQuitGroupList===onSuccess==" + s + "==\n 解密后数据：" + results.data_json);
                        if (! results.isSuccess()) {
                            callBack.onError(results.failureCause());
                        } else {
                            callBack.onSuccess(results);
                        }
                    }
                });
    }

    /**
     * 举报
     * @param userId 用户ID
     * @param groupId 群聊ID
     * @param report 举报原因
     * @param callBack 操作回调
     */
    public static void groupReport(String userId, String groupId, String report, CallBack<BaseResult> callBack) {
        // Sends userId, groupId and the report text together. The BaseResult is forwarded
        // unchecked, so callers must test isSuccess() themselves.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("userid", userId);
        params.put("qunid", groupId);
        params.put("report", report);

        EasyHttp.post("/appreport/saveReport")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "groupReport===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "groupReport===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * 在当前账号下创建群聊
     */
    public static void createGroup(String friendIds, CallBack<CreateGroupResult> callBack) {
        // friendIds is one string under "haoyouid", and no "qunid" is sent. The details of the new
        // group come back in CreateGroupResult.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("haoyouid", friendIds);

        EasyHttp.post("/appqun/chuangjian")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "createGroup===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // After the isSuccess() check, callers receive results.data itself rather
                        // than the wrapper.
                        ResultWrapper<CreateGroupResult> results = new ResultWrapper<CreateGroupResult>() {}.obtain(s);
                        Log.i(TAG, "createGroup===onSuccess==" + s + "==\n 解密后数据：" + results.data_json);
                        if (! results.isSuccess()) {
                            callBack.onError(results.failureCause());
                        } else {
                            callBack.onSuccess(results.data);
                        }
                    }
                });
    }

    /**
     * 检测群状态
     */
    public static void checkGroupState(String groupId, CallBack<BaseResult> callBack) {
        // Sends only "qunid", with no millisecond entry. The response is parsed with the "state"
        // key passed to BaseResult and then split on isSuccess().
        HttpParams params = new HttpParams();
        params.put("qunid", groupId);

        EasyHttp.post("/appqun/jianCe")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "checkGroupState===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult("state", s);
                        Log.i(TAG, "checkGroupState===onSuccess==" + s + "==\n 解密后数据：" + baseResult.data_json +
                                "\n limit_str: " + baseResult.data);
                        if (! baseResult.isSuccess()) {
                            callBack.onError(baseResult.failureCause());
                        } else {
                            callBack.onSuccess(baseResult);
                        }
                    }
                });
    }

}
