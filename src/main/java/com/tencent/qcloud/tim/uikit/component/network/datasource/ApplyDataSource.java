/*
 * Wraps the app server's friend-request and group-join-request endpoints as asynchronous EasyHttp
 * POST calls. Each method fills an HttpParams map and posts it with the accessToken and timeStamp
 * flags set. It then parses the raw String response into a BaseResult, or into a paged
 * ResultsWrapper of ApplyData. The submit and handle methods toast the server's msg and send a
 * non-success result to callBack.onError through failureCause(). The read-marking methods take no
 * callback, so their outcome is only logged. The calls are independent: none reads the result of
 * another.
 */
package com.tencent.qcloud.tim.uikit.component.network.datasource;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class ApplyDataSource {
    private final static String TAG = "ApplyDataSource";

    private int mPageNo = 1;

    /**
     * 提交好友申请
     * @param uid
     * @param message
     * @param callBack
     */
    public void submitFriendApply(String uid, String message, final CallBack<BaseResult> callBack) {

        HttpParams params = new HttpParams();
        // The key "1" carries the current time in milliseconds. Here it is a String; the other
        // methods put the long value directly.
        params.put("1", System.currentTimeMillis()+"");
        params.put("haoyouid", uid);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the message key out
        // of the request instead of sending it blank.
        if (!TextUtils.isEmpty(message)) {
            params.put("message", message);
        }

        // The friend request reports a transport failure and a server-side rejection alike through
        // callBack.onError, after its message has already been shown as a toast.
        EasyHttp.post("/apphaoyoushengqing/tianjia")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "发送好友申请===onError== code = " + e.getCode() + "==", e);
                        // The toast shows the exception's own message, and the caller's onError
                        // then receives the same exception.
                        ToastUtil.toastShortMessage(e.getMessage());
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String originalData) {
                        // BaseResult is built from the raw response text, and its data_json is
                        // logged next to that text.
                        BaseResult result = new BaseResult(originalData);
                        Log.i(TAG, "发送好友申请====onSuccess===" + originalData + "\n " + "解密后数据：" + result.data_json);
                        // The server's msg is toasted on both branches below, so the user sees a
                        // rejection text as well as a confirmation.
                        ToastUtil.toastShortMessage(result.msg);
                        if (result.isSuccess()) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(result.failureCause());
                        }
                    }
                });
    }

    /**
     * 提交加群申请
     * @param groupId ：群Id
     * @param message ：填写请求理由
     * @param callBack
     */
    public void submitGroupApply(String groupId, String message, final CallBack<BaseResult> callBack) {

        HttpParams params = new HttpParams();
        // Here the time entry goes in as a long, not the String form that submitFriendApply uses.
        params.put("1", System.currentTimeMillis());

        // As with the friend request, an empty or null message is omitted rather than sent as an
        // empty value.
        if (!TextUtils.isEmpty(message)) {
            params.put("message", message);
        }
        params.put("qunid", groupId);
        EasyHttp.post("/appqunshenqing/tijiao")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "发送加群申请===onError== code = " + e.getCode() + "==", e);
                        // A transport error shows a fixed text here rather than the exception
                        // message. A server rejection, handled below, still shows result.msg.
                        ToastUtil.toastShortMessage("发送加群申请失败");
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String originalData) {
                        BaseResult result = new BaseResult(originalData);
                        Log.i(TAG, "发送加群申请=onSuccess" + result + "\n " + "解密后数据：" + result.data_json);
                        ToastUtil.toastShortMessage(result.msg);
                        // A response that parses but is not a success is turned into an exception
                        // by failureCause(). Network and server failures therefore reach the
                        // caller through the same onError path.
                        if (result.isSuccess()) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(result.failureCause());
                        }
                    }
                });
    }

    /**
     * 请求好友申请列表信息.
     */

    public void requestFriendApplyList(final int pageNo, final CallBack<ResultsWrapper<ApplyData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // leixing is fixed at 1. searchFriendApplyList sends the same value to the same endpoint.
        params.put("leixing", 1);
        // This method keeps no page counter. The caller chooses pageNo and must advance it between
        // calls.
        params.put("pageNo", pageNo);
        EasyHttp.post("/apphaoyoushengqing/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "好友申请列表===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String originalData) {
                        // The empty {} body creates an anonymous subclass, so the ApplyData type
                        // argument stays readable by reflection from its generic superclass.
                        ResultsWrapper<ApplyData> result = new ResultsWrapper<ApplyData>(){}.obtain(originalData);
                        Log.i(TAG, "好友申请列表===onSuccess==" + originalData + "==\n " + "解密后数据：" + result.data_json);
                        // No success check is made here. A response the server marks as failed is
                        // still handed to onSuccess, so the caller must test result.isSuccess()
                        // itself.
                        callBack.onSuccess(result);
                    }
                });

    }

    /**
     * 获取入群申请列表
     * @param pageNo
     * @param callBack
     */
    public void requestGroupApplyList(final int pageNo, String content,  final CallBack<ResultsWrapper<ApplyData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        // pageNo is passed through unchanged; paging state lives with the caller.
        params.put("pageNo", pageNo);
        //按昵称筛选申请
        if (!content.isEmpty()){
            // This line runs only for non-empty content. A null content throws at the isEmpty()
            // call above before any request is made, so callers pass "" to list without the
            // nicheng filter.
            params.put("nicheng", content);
        }
        EasyHttp.post("/appqunshenqing/shengqinglist")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "requestGroupApplyList===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String originalData) {
                        ResultsWrapper<ApplyData> result = new ResultsWrapper<ApplyData>(){}.obtain(originalData);
                        Log.i(TAG, "requestGroupApplyList===onSuccess==" + originalData + "\n " + "解密后数据：" + result.data_json);
                        // Unlike the friend list, this lookup treats a success with null data as a
                        // failure. onSuccess is therefore only reached with a non-null data list.
                        if (result.isSuccess() && result.data != null){
                            callBack.onSuccess(result);
                        }else {
                            callBack.onError(result.failureCause());
                        }

                    }
                });

    }


    /**
     * 搜索申请好友申请列表
     *
     */
    public void searchFriendApplyList(String keyword, final int pageNo, final CallBack<ResultsWrapper<ApplyData>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("leixing", 1);
        // pageNo is sent as a String here, while requestFriendApplyList sends the int.
        params.put("pageNo", pageNo+"");
        // haoyouphone carries the keyword and is the only parameter that differs from
        // requestFriendApplyList.
        params.put("haoyouphone", keyword);
        Log.w(TAG, "searchFriendApplyList===请求参数： " + params.toString());
        EasyHttp.post("/apphaoyoushengqing/list")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "searchFriendApplyList===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(final String originalData) {
                        ResultsWrapper<ApplyData> result =  new ResultsWrapper<ApplyData>(){}.obtain(originalData);
                        Log.i(TAG, "searchFriendApplyList===onSuccess==" + originalData + "==\n " + "解密后数据：" + result.data_json);
                        // As in requestFriendApplyList, the parsed result goes to onSuccess
                        // without an isSuccess() or null-data check.
                        callBack.onSuccess(result);

                    }
                });

    }

    /**
     * 同意或拒绝好友申请
     *
     * @param isAgree true 同意(state 2)，false 拒绝(state 3)
     */
    public void dealFriendApply(String applyId, boolean isAgree, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("shenqingid", applyId);
        params.put("state", isAgree ? 2 : 3);

        EasyHttp.post("/apphaoyoushengqing/chuli")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====申请处理=onError==" + e.getMessage() + "==");
                        callBack.onError(e);
                        // The caller's onError runs before this fixed toast, the reverse of the
                        // order the submit methods use.
                        ToastUtil.toastShortMessage("处理申请失败");
                    }

                    @Override
                    public void onSuccess(String originalData) {
                        BaseResult result = new BaseResult(originalData);
                        Log.i(TAG, "=====申请处理=onSuccess===" + originalData + "\n " + "解密后数据：" + result.data_json);
                        // result.msg is shown for both outcomes before the result is routed to
                        // onSuccess or onError.
                        ToastUtil.toastShortMessage(result.msg);
                        if (result.isSuccess()) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(result.failureCause());
                        }
                    }
                });
    }

    /**
     * 群主处理加群申请
     *
     */
    public void dealGroupApply(String applyId, boolean isAgree, final CallBack<BaseResult> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("shenqingid", applyId);
        // These are the same state codes as dealFriendApply: true sends 2 and false sends 3. Only
        // the endpoint differs.
        params.put("state", isAgree ? 2 : 3);

        EasyHttp.post("/appqunshenqing/chuli")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====加群申请处理=onError==" + e.getMessage() + "==");
                        callBack.onError(e);
                        // As in dealFriendApply, the caller is notified first and the fixed
                        // failure text is toasted afterwards.
                        ToastUtil.toastShortMessage("处理申请失败");
                    }

                    @Override
                    public void onSuccess(String originalData) {
                        BaseResult result = new BaseResult(originalData);
                        Log.i(TAG, "=====加群申请处理=onSuccess" + result + "\n " + "解密后数据：" + result.data_json);
                        // The server message is toasted whatever isSuccess() returns. A rejection
                        // then goes to onError via failureCause().
                        ToastUtil.toastShortMessage(result.msg);
                        if (result.isSuccess()) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(result.failureCause());
                        }
                    }
                });
    }

    /**
     * 好友申请已读
     * @param applyId ：好友申请ID
     */
    public void readFriendApply(String applyId) {
        // The caller gets no feedback: no callback is taken, so a network failure and a server
        // rejection are both only logged.
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("shenqingid", applyId);

        EasyHttp.post("/apphaoyoushengqing/yidu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "readFriendApply=====申请处理=onError==" + e.getMessage() + "==");
                    }

                    @Override
                    public void onSuccess(String originalData) {
                        // The response is parsed only to log data_json, and isSuccess() is not
                        // consulted.
                        BaseResult result = new BaseResult(originalData);
                        Log.i(TAG, "readFriendApply=====申请处理=onSuccess===" + originalData + "\n " + "解密后数据：" + result.data_json);
                    }
                });
    }

    /**
     * 加群申请已读
     * @param applyId ：加群申请ID
     */
    public void readGroupApply(String applyId) {
        HttpParams params = new HttpParams();
        // Only shenqingid is put into the request.
        params.put("shenqingid", applyId);

        // As with readFriendApply, success and failure are only written to the log.
        EasyHttp.post("appqunshenqing/yidu")
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "readGroupApply=====加群申请处理=onError==" + e.getMessage() + "==");
                    }

                    @Override
                    public void onSuccess(String originalData) {
                        BaseResult result = new BaseResult(originalData);
                        Log.i(TAG, "readGroupApply=====加群申请处理=onSuccess" + result + "\n " + "解密后数据：" + result.data_json);
                    }
                });
    }
}
