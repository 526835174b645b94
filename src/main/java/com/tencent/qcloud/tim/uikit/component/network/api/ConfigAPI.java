/*
 * Static entry points for configuration-related POST requests made through EasyHttp. Each method
 * builds its parameters, sets the access-token and timestamp flags, and receives the raw response
 * string. Errors from EasyHttp go straight to the caller's onError. A received response is wrapped
 * in ResultWrapper, ResultsWrapper or BaseResult, with a tag naming the payload field to read.
 * Most methods then route on isSuccess to onSuccess, or to onError with failureCause;
 * getServerAccount and upgrade pass the result on unchecked. Only updateLanguage sends an access
 * token.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.qcloud.tim.uikit.bean.DeviceBean;
import com.tencent.qcloud.tim.uikit.bean.ServiceBean;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.VersionData;

public class ConfigAPI {
    private static final String TAG = "ConfigAPI";

    /**
     * 获取服务器配置参数
     */
    public static void getServerConfig(final CallBack<ResultWrapper<ConfigInfo>> callBack) {
        HttpParams params = new HttpParams();
        // The only parameter is keyed "1" and carries the current time in milliseconds.
        // getServerAccount, both module-state checks, upgrade and getFeedbackList send the same
        // parameter.
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("/apppeizhi/info")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "=====getServerConfig======onError=="
                                + " code = " + e.getCode() + "==", e);
                        // Errors reported by EasyHttp skip response parsing entirely and reach the
                        // caller as the ApiException it produced.
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The tag "peizhi" makes parseData read that field of the decoded payload
                        // into a ConfigInfo. The trailing {} creates an anonymous subclass, whose
                        // class is what getType and getRawType pass to Utils.
                        ResultWrapper<ConfigInfo> result = new ResultWrapper<ConfigInfo>("peizhi") {}.obtain(s);

                        Log.i(TAG, "=====getServerConfig======onSuccess==" + "\n"
                                + " 解密后数据：" + result.data_json
                                + "\n s: " + s);
                        // A non-zero code or a parse failure becomes onError, so onSuccess only
                        // sees results with code 0 and no stored failure.
                        if (result.isSuccess()) {
                            callBack.onSuccess(result);
                        } else {
                            // failureCause prefers a stored parse exception, then msg, then error,
                            // and carries the response code into the ApiException.
                            callBack.onError(result.failureCause());
                        }
                    }
                });
    }

    /**
     * 客服分配
     */
    public static void getServerAccount(final CallBack<ResultWrapper<ServiceBean>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("/apppeizhi/kefuzhanghao")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "=====getServerConfig======onError=="
                                + " code = " + e.getCode() + "==", e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Default tag "data": a decoded object with a "data" key is parsed from
                        // that key; otherwise the whole object is read as a ServiceBean.
                        ResultWrapper<ServiceBean> result = new ResultWrapper<ServiceBean>() {}.obtain(s);
                        Log.i(TAG, "=====getServerConfig======onSuccess==" + s + "==\n"
                                + " 解密后数据：" + result.data_json
                                + "\n limit_str: " + result.data);
                        // The result is passed on without an isSuccess check, so the callback also
                        // receives error responses and must inspect code or isSuccess itself.
                        callBack.onSuccess(result);
                    }
                });
    }

    /**
     * 获取客服上下线状态 (总控制)
     */
    public static void checkModuleShowState(final CallBack<BaseResult> callback) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("/apppeizhi/kefuzongkongzhizhuangtai")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====checkModuleShowState==" + "code =" + e.getCode() + "==");
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(final String s) {
                        // The tag "iszongkongzhi" stores that field of the decoded object as text
                        // in data; for example, {"iszongkongzhi":1} gives "1". If the field is
                        // missing, data stays null and the object's fields go to mCustomInfos.
                        BaseResult result = new BaseResult("iszongkongzhi", s);
                        // data_json holds the decoded payload text, so this log shows both the raw
                        // envelope s and its decoded form.
                        Log.i(TAG, "=====checkModuleShowState==" + s + "\n"
                                + " 解密后数据：" + result.data_json
                                + "\nlimit_str: " + result.data);
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result.failureCause());
                        }
                    }
                });
    }

    /**
     * 查询商城是否显示
     */
    public static void checkModuleShopShowState(final CallBack<BaseResult> callback) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        EasyHttp.post("apppeizhi/shangchengzhuangtai")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.w(TAG, "=====checkModuleShopShowState==" + "code =" + e.getCode() + "==");
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(final String s) {
                        // Handled the same way as checkModuleShowState, but reading the
                        // "isshangcheng" field.
                        BaseResult result = new BaseResult("isshangcheng", s);
                        Log.i(TAG, "=====checkModuleShopShowState==" + s + "\n"
                                + " 解密后数据：" + result.data_json
                                + "\nlimit_str: " + result.data);
                        if (result.isSuccess()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result.failureCause());
                        }
                    }
                });
    }

    /**
     * 版本更新
     */
    public static void upgrade(final CallBack<ResultWrapper<VersionData>> callback) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());
        params.put("qudaoid", "1");
        EasyHttp.post("/appversion/list")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "=====upgrade=====版本更新=onError=="
                                + " code = " + e.getCode() + "==", e);
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(final String s) {
                        // The tag "versions" selects that field of the decoded object as the
                        // VersionData. Like getServerAccount, the result reaches onSuccess
                        // whatever its code.
                        ResultWrapper<VersionData> result = new ResultWrapper<VersionData>("versions") {}.obtain(s);
                        Log.i(TAG, "=====upgrade=====版本更新=" + "onSuccess==" + s + "==\n"
                                + " 解密后数据：" + result.data_json
                                + "\n limit_str: " + result.data);
                        callback.onSuccess(result);
                    }
                });
    }

    /**
     * 获取登录设备信息
     */
    public static void getLoginDeviceInfo(String deviceCode, final CallBack<ResultWrapper<DeviceBean>> callBack) {
        HttpParams params = new HttpParams();
        // Only the device code is sent; there is no "1" time parameter here, though
        // timeStamp(true) is still set.
        params.put("phonecode", deviceCode);

        EasyHttp.post("/applogin/getLoginDeviceInformation")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException exception) {
                        Log.e(TAG, "=====getLoginDeviceInfo====" + "onError==" + " code = " + exception.getCode() + "==", exception);
                        callBack.onError(exception);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Default tag "data": the payload's "data" key, or else the whole decoded
                        // object, becomes the DeviceBean.
                        ResultWrapper<DeviceBean> result = new ResultWrapper<DeviceBean>() {}.obtain(s);
                        Log.i(TAG, "=====getLoginDeviceInfo==" + "onSuccess==" + s + "\n"
                                + " 解密后数据：" + result.data_json);
                        if (result.isSuccess()) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(result.failureCause());
                        }
                    }
                });
    }

    /**
     * 设置语言
     */
    public static void updateLanguage(int languageCode, final CallBack<BaseResult> callBack) {
        EasyHttp.post("/appuser/updateyuyan")
                .params("state", String.valueOf(languageCode))
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException exception) {
                        Log.e(TAG, "=====updateLanguage=" + "onError==" + " code = " + exception.getCode() + "==", exception);
                        callBack.onError(exception);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Default tag: a decoded object's "data" field becomes data. An object
                        // without that key has all its fields copied into mCustomInfos. Decoded
                        // text that is not an object is kept whole as data.
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "=====updateLanguage===" + "onSuccess==" + s + "==\n"
                                + " 解密后数据：" + baseResult.data_json);
                        if (baseResult.isSuccess()) {
                            callBack.onSuccess(baseResult);
                        } else {
                            callBack.onError(baseResult.failureCause());
                        }
                    }
                });
    }

    /**
     * 帮助反馈
     */
    public static void getFeedbackList(final CallBack<ResultsWrapper<FeedbackInfo>> callBack) {
        HttpParams params = new HttpParams();
        params.put("1", System.currentTimeMillis());

        EasyHttp.post("/appbangzhufankui/list")
                .params(params)
                .accessToken(false)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException exception) {
                        Log.w(TAG, "=====帮助反馈列表==" + "code =" + exception.getCode() + "==");
                        callBack.onError(exception);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // ResultsWrapper takes the list from the decoded object's "list" key
                        // first, then its "data" key. A "next" value sets paging, and other fields
                        // become custom infos.
                        ResultsWrapper<FeedbackInfo> result = new ResultsWrapper<FeedbackInfo>() {}.obtain(s);
                        Log.i(TAG, "=====帮助反馈列表==" + s + "\n"
                                + " 解密后数据：" + result.data_json);
                        // An empty or missing list still counts as success, with an empty data
                        // list, when code is 0 and nothing threw.
                        if (result.isSuccess()) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(result.failureCause());
                        }
                    }
                });
    }
}
