/*
 * Loads system messages from the server and keeps them in one list that a refresh call and a
 * load-more call both update. getSysMessages always requests page 1 and replaces mDataList.
 * getSysMessagesMore requests the page stored in mPageNo and appends to the list. Both reset
 * mPageNo from the response, so the next load-more continues where the last one stopped.
 * getSysMessageInfo fetches a single message and touches neither field. A load-more before any
 * refresh starts from page 1, the field's initial value.
 */
package com.tencent.qcloud.tim.uikit.component.network.datasource;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.SysMessageData;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;

import java.util.ArrayList;
import java.util.List;

public class SysMessageSource {
    private final static String TAG = "SysMessageSource";

    /**
     * getDataList returns this list as it is. Only the success callbacks below clear it or add to
     * it.
     */
    private final List<SysMessageData> mDataList = new ArrayList<>();
    /**
     * This is the page the next getSysMessagesMore will request. It goes back to 1 after the last
     * page has loaded.
     */
    private int mPageNo = 1;
    public List<SysMessageData> getDataList() {
        // This is the same instance the callbacks modify, so a holder of the reference sees later
        // refreshes and appends.
        return mDataList;
    }

    /**
     * 获取系统消息信息
     * @param msgId 消息id
     * @param callBack
     */
    public void getSysMessageInfo(int msgId, final CallBack<SysMessageData> callBack){
        HttpParams params = new HttpParams();
        params.put("id", msgId);

        EasyHttp.post("/appxitongxiaoxi/get")
                .params(params)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getSysMessageInfo===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String originalData) {
                        Log.i(TAG, "getSysMessageInfo===onSuccess==" + originalData + "==");
                        ResultWrapper<SysMessageData> result = new ResultWrapper<SysMessageData>("xiTongXiaoXi"){}.obtain(originalData);
                        // A success without data is reported as an error, so onSuccess never
                        // receives null.
                        if (!result.isSuccess() || result.data == null) {
                            callBack.onError(result.failureCause());
                        }else{
                            callBack.onSuccess(result.data);
                        }

                    }
                });
    }

    /**
     * 获取系统消息列表信息（当前页），替换已有列表
     * @param callBack
     */
    public void getSysMessages(final CallBack<ResultsWrapper<SysMessageData>> callBack){
        HttpParams params = new HttpParams();
        // A refresh always loads page 1, whatever page a load-more had reached.
        mPageNo = 1;
        params.put("pageNo", mPageNo);

        EasyHttp.post("/appxitongxiaoxi/list")
                .params(params)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getSysMessages===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(final String originalData) {
                        Log.i(TAG, "getSysMessages===onSuccess==" + originalData + "==");
                        ResultsWrapper<SysMessageData> result = new ResultsWrapper<SysMessageData>(){}.obtain(originalData);
                        // A failure or missing data goes to onError and leaves both the list and
                        // mPageNo as they were.
                        if (!result.isSuccess() || result.data == null) {
                            callBack.onError(result.failureCause());
                        }else{
                            // The list is replaced only after a successful parse, so a failed
                            // refresh keeps the previously shown messages.
                            mDataList.clear();
                            mDataList.addAll(result.data);
                            // The next load-more appends the following page.
                            mPageNo = result.isLast()?1:result.next;
                            callBack.onSuccess(result);
                        }
                    }
                });
    }

    public void getSysMessagesMore(final CallBack<ResultsWrapper<SysMessageData>> callBack){
        HttpParams params = new HttpParams();
        // This is the page left by the last successful load. A failed load does not change
        // mPageNo, so a retry requests the same page again.
        params.put("pageNo", mPageNo);

        EasyHttp.post("/appxitongxiaoxi/list")
                .params(params)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "getSysMessages===onError== code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(final String originalData) {
                        Log.i(TAG, "getSysMessages===onSuccess==" + originalData + "==");
                        ResultsWrapper<SysMessageData> result = new ResultsWrapper<SysMessageData>(){}.obtain(originalData);
                        if (!result.isSuccess() || result.data == null) {
                            callBack.onError(result.failureCause());
                        }else{
                            // mPageNo equals 1 when no refresh has run yet or when the previous
                            // load was the last page. Either way the list is rebuilt rather than
                            // appended. For example, a refresh whose response has next 2 makes
                            // this call fetch page 2 and append it. If that page isLast, mPageNo
                            // returns to 1, and the following load-more reloads page 1 into a
                            // cleared list.
                            if (mPageNo == 1){
                                mDataList.clear();
                            }
                            mDataList.addAll(result.data);
                            // next 为 -1 时回到第一页
                            mPageNo = result.isLast()?1:result.next;
                            // The caller gets the page just loaded; the accumulated list is read
                            // through getDataList.
                            callBack.onSuccess(result);
                        }
                    }
                });
    }


}
