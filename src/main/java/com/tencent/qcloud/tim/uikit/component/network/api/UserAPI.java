/*
 * Wraps the app's account endpoints and three instant-messaging SDK queries as static,
 * callback-style helpers. Each HTTP helper fills an HttpParams map, posts it through EasyHttp with
 * accessToken and timeStamp both enabled, and receives the body as a raw String in a
 * SimpleCallBack. That string is parsed into a BaseResult or a ResultWrapper, logged, and then
 * routed to the caller's CallBack: some helpers send failed results to onError through
 * failureCause(), while others always call onSuccess and leave the isSuccess() check to the
 * caller. The SDK helpers ask V2TIMManager about a single user id and reduce the answer to one
 * value. No state is shared between calls apart from the TAG constant.
 */
package com.tencent.qcloud.tim.uikit.component.network.api;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.bean.PhoneUserDto;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

/**
 * The class has no instance fields and every method is static, so the helpers are called directly
 * on UserAPI and each call stands alone, holding nothing from earlier calls.
 */
public class UserAPI {

    /**
     * Shared log tag for both the android Log calls and the TUIKitLog calls below.
     */
    private static final String TAG = "UserAPI";

    /**
     * Posts the two fields 'xingming' and 'shenfenzhenghao' exactly as given and, unlike most
     * helpers here, adds no time-valued key "1". The response's msg goes to ToastUtil before the
     * branch, so it is shown on success and failure alike; on failure the caller gets
     * failureCause() through onError rather than the BaseResult itself.
     */
    public static void faceScanningAuthentication(String xingming, String shenfenzhenghao, CallBack<BaseResult> callBack) {
        // HttpParams collects the form fields; values are put as received, with no null or empty
        // checks, so any validation must happen before this call.
        HttpParams map = new HttpParams();
        map.put("xingming", xingming);
        map.put("shenfenzhenghao", shenfenzhenghao);
        // Every request in this class uses accessToken(true) and timeStamp(true); what those flags
        // add to the request is decided inside EasyHttp, not here.
        EasyHttp.post("/appshiming/getshimingurl")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // The log label reads 'verifiedIDCard' even though this is
                        // faceScanningAuthentication, so searching logs for this endpoint means
                        // looking under that label.
                        Log.e(TAG, "verifiedIDCard===onError== code = " + e.getMessage() + "==" + e);
                        // Transport or library errors are passed on unchanged as the same
                        // ApiException.
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The one-argument BaseResult constructor parses the raw body with no data
                        // key, unlike getPayPassState and verifyPayPass, which pass a key first.
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "verifiedIDCard===onSuccess== success: " + baseResult.isSuccess());
                        ToastUtil.toastShortMessage(baseResult.msg);
                        if (baseResult.isSuccess()) callBack.onSuccess(baseResult);
                        else callBack.onError(baseResult.failureCause());
                    }
                });
    }

    /**
     * Reports whether the user is a friend in both directions. The check uses
     * V2TIM_FRIEND_TYPE_BOTH, and the caller's callback only ever receives onSuccess: an SDK error
     * becomes false, so a caller cannot tell a failed check from a missing mutual relation.
     */
    public static void checkFriend(@NonNull String userId, @NonNull SingleCallBack<Boolean> callBack) {
        V2TIMManager.getFriendshipManager().checkFriend(userId, V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH, new V2TIMValueCallback<V2TIMFriendCheckResult>() {
            @Override
            public void onError(int code, String desc) {
                // The base handler runs first; the error is then reported as false instead of
                // being passed through, so callBack.onError is never invoked from this method.
                super.onError(code, desc);
                callBack.onSuccess(false);
            }

            @Override
            public void onSuccess(V2TIMFriendCheckResult v2TIMFriendCheckResult) {
                // Only V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY counts as true; a null result or any
                // other relation type, such as a one-way one, yields false.
                boolean bothWay = v2TIMFriendCheckResult != null && v2TIMFriendCheckResult.getResultType() == V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY;
                callBack.onSuccess(bothWay);
            }
        });
    }

    /**
     * Looks up an account by phone number, sent under 'userphone'. A failed result goes to onError
     * via failureCause(); on success the whole wrapper, not just its data, is handed to the
     * caller.
     */
    public static void checkUserExist(String phone, CallBack<ResultWrapper<PhoneUserDto>> callBack) {
        HttpParams map = new HttpParams();
        map.put("userphone", phone);
        EasyHttp.post("/appuser/userexist")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "checkUserExist===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // "user" is passed to the ResultWrapper constructor, and the empty braces
                        // create an anonymous subclass, so the PhoneUserDto type argument stays
                        // readable at runtime through the generic superclass instead of being
                        // erased. obtain(s) then fills the wrapper from the body.
                        ResultWrapper<PhoneUserDto> wrapper = new ResultWrapper<PhoneUserDto>("user") {}.obtain(s);
                        Log.i(TAG, "checkUserExist===onSuccess==" + s + "==\n 解密后数据："+wrapper.data_json + " \n limit_str:" + wrapper.data);
                        // Success hands over the whole wrapper, so the caller can read both data
                        // and data_json, the two fields this log prints.
                        if (wrapper.isSuccess()) callBack.onSuccess(wrapper);
                        else callBack.onError(wrapper.failureCause());
                    }
                });
    }

    /**
     * Fetches the friend profile for one id by wrapping it in a one-element list for
     * getFriendsInfo and unwrapping the first result. An SDK error is forwarded with its own code
     * and description; an empty list, a null entry or a null friend info all become onError(-1,
     * "").
     */
    public static void getFriendInfo(String id, V2TIMValueCallback<V2TIMFriendInfo> callback) {
        // Arrays.asList gives a fixed-size list of exactly one element; a null id still yields a
        // one-element list, holding null.
        List<String> idList = Arrays.asList(id);
        V2TIMManager.getFriendshipManager().getFriendsInfo(idList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // Only the first entry is read; with a single id requested, any further entries
                // would be ignored.
                if (!v2TIMFriendInfoResults.isEmpty()) {
                    V2TIMFriendInfoResult friendInfoResult = v2TIMFriendInfoResults.get(0);
                    TUIKitLog.i(TAG, "###getFriendInfo=====onSuccess: "+ friendInfoResult.getFriendInfo() );
                    if (friendInfoResult!=null&&friendInfoResult.getFriendInfo()!=null) {
                        callback.onSuccess(friendInfoResult.getFriendInfo());
                    }else callback.onError(-1, "");
                } else callback.onError(-1, "");
            }
        });
    }

    /**
     * Reads the state from '/appuser/jiaoyistate'. The only parameter is key "1" holding
     * System.currentTimeMillis() as a long, so its value differs on every call. Failures go to
     * onError via failureCause().
     */
    public static void getPayPassState(CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        EasyHttp.post("/appuser/jiaoyistate")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "getPayPassState===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The two-argument constructor takes 'jiaoyistate' as a key together with
                        // the body; the log then prints baseResult.data under that same label.
                        BaseResult baseResult = new BaseResult("jiaoyistate",s);
                        Log.i(TAG, "getPayPassState===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json + "\n jiaoyistate: " + baseResult.data);
                        // Only a successful result reaches onSuccess, so a caller's onSuccess
                        // never has to recheck isSuccess().
                        if (baseResult.isSuccess()) {
                            callBack.onSuccess(baseResult);
                        } else callBack.onError(baseResult.failureCause());
                    }
                });
    }

    /**
     * Same single-id pattern as getFriendInfo, but through
     * V2TIMManager.getInstance().getUsersInfo, yielding a V2TIMUserFullInfo. An SDK error keeps
     * its code and description; an empty list or a null first entry becomes onError(-1, "").
     */
    public static void getUserProfile(String id, V2TIMValueCallback<V2TIMUserFullInfo> callback) {
        List<String> idList = Arrays.asList(id);
        V2TIMManager.getInstance().getUsersInfo(idList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onError(int code, String desc) {
                super.onError(code, desc);
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // The list is logged twice, once to android Log and once to TUIKitLog, before it
                // is checked for emptiness.
                Log.i(TAG, "###getUserProfile=====onSuccess: "+v2TIMUserFullInfos );
                TUIKitLog.i(TAG, "###getUserProfile=====onSuccess: "+v2TIMUserFullInfos );
                // Only the first entry is used, matching the single id that was requested.
                if (!v2TIMUserFullInfos.isEmpty()) {
                    V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                    if (v2TIMUserFullInfo!=null) callback.onSuccess(v2TIMUserFullInfo);
                    else callback.onError(-1, "");
                } else callback.onError(-1, "");
            }
        });
    }

    /**
     * Calls '/appuser/getUserSig' with only the time key "1". The parsed wrapper always goes to
     * onSuccess, even when isSuccess() is false, so callers must check isSuccess() themselves;
     * onError carries only transport or library errors.
     */
    public static void getUserSig(CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        EasyHttp.post("/appuser/getUserSig")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "getUserSig===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // This anonymous subclass takes no constructor argument, unlike the one in
                        // checkUserExist, and keeps LoginResult readable at runtime.
                        ResultWrapper<LoginResult> resultWrapper = new ResultWrapper<LoginResult>() {}.obtain(s);
                        Log.i(TAG, "getUserSig===onSuccess== success: " + resultWrapper.isSuccess());
                        callBack.onSuccess(resultWrapper);
                    }
                });
    }

    /**
     * Password login: posts nine fields from UserParams, from 'loginname' and 'password' through
     * device, version, site and the two coordinates, with no time key. Like getUserSig, it reports
     * every parsed response through onSuccess.
     */
    public static void login(UserParams userParams, CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams map = new HttpParams();
        map.put("loginname", userParams.getUsername());
        map.put("password", userParams.getPassword());
        // The device id goes under 'phonecode', the same key loginFirst and verifyLogin use for
        // it.
        map.put("phonecode", userParams.getDeviceID());
        map.put("loginversion", userParams.getLoginVersion());
        map.put("phonetype", userParams.getPhoneType());
        map.put("phoneversion", userParams.getPhoneVersion());
        map.put("loginsite", userParams.getLoginSite());
        map.put("longitude", userParams.getLongitude());
        map.put("latitude", userParams.getLatitude());
        EasyHttp.post("/applogin/login")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "login===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Failed logins also arrive here; onSuccess receives the wrapper
                        // regardless, and the caller decides from isSuccess().
                        ResultWrapper<LoginResult> resultWrapper = new ResultWrapper<LoginResult>() {}.obtain(s);
                        Log.i(TAG, "login===onSuccess=== success: " + resultWrapper.isSuccess());
                        callBack.onSuccess(resultWrapper);
                    }
                });
    }

    /**
     * Code-based login: sends the same device, version, site and coordinate fields as login, but
     * 'code' from getVerifyCode() takes the place of 'password', and it posts to
     * '/applogin/scloginYzm'. As with login, a parsed response of either outcome goes to
     * onSuccess.
     */
    public static void loginFirst(UserParams userParams, CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams map = new HttpParams();
        map.put("loginname", userParams.getUsername()); //账户名（可以为手机号码）
        map.put("phonecode", userParams.getDeviceID()); //设备ID（为设备验证）
        map.put("code", userParams.getVerifyCode());    //验证码
        map.put("loginversion", userParams.getLoginVersion());
        map.put("phoneversion", userParams.getPhoneVersion());
        map.put("phonetype", userParams.getPhoneType());
        map.put("loginsite", userParams.getLoginSite());//登陆地点
        map.put("longitude", userParams.getLongitude()); //经度
        map.put("latitude", userParams.getLatitude());//维度
        EasyHttp.post("/applogin/scloginYzm")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "loginFirst===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        ResultWrapper<LoginResult> resultWrapper = new ResultWrapper<LoginResult>() {}.obtain(s);
                        Log.i(TAG, "loginFirst===onSuccess=== success: " + resultWrapper.isSuccess());
                        callBack.onSuccess(resultWrapper);
                    }
                });
    }

    /**
     * Sends phone as 'loginname' with the time key to '/applogin/scsendLoginSMS'. The BaseResult
     * reaches onSuccess without an isSuccess() check, whereas loginSMS, with the same parameters
     * but another path, routes failures to onError.
     */
    public static void loginFirstSMS(String phone, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        map.put("loginname", phone);
        EasyHttp.post("/applogin/scsendLoginSMS")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "loginFirstSMS===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "loginFirstSMS===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * Posts verifyCode as 'tokenpass' and deviceID as 'shibiema', plus the time key, to
     * '/applogin/dengChuSheBei'. A failed result goes to onError via failureCause().
     */
    public static void loginOutOtherPhone(String verifyCode,String deviceID, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        map.put("tokenpass", verifyCode);
        map.put("shibiema", deviceID);
        EasyHttp.post("/applogin/dengChuSheBei")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // The log label reads 'loginOutSMS', the same one loginOutSMS uses, so the
                        // two calls share log text.
                        Log.e(TAG, "loginOutSMS===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "loginOutSMS===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        if (baseResult.isSuccess()) {
                            callBack.onSuccess(baseResult);
                        } else callBack.onError(baseResult.failureCause());
                    }
                });
    }

    /**
     * Sends only the time key "1" to '/applogin/dcsendYDYZMSMS'. Every parsed BaseResult goes to
     * onSuccess, so the caller must check isSuccess().
     */
    public static void loginOutSMS(CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        EasyHttp.post("/applogin/dcsendYDYZMSMS")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "loginOutSMS===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "loginOutSMS===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * Same parameters as loginFirstSMS, posted to '/applogin/sendLoginSMS', but here a failed
     * result is turned into onError(failureCause()).
     */
    public static void loginSMS(String phone, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        map.put("loginname", phone);
        EasyHttp.post("/applogin/sendLoginSMS")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "loginSMS===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "loginSMS===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        if (baseResult.isSuccess()) {
                            callBack.onSuccess(baseResult);
                        } else callBack.onError(baseResult.failureCause());
                    }
                });
    }

    /**
     * Sends getPassword() as 'yuanmima' and getNewPass() as 'newpass', without the time key. Every
     * parsed result goes to onSuccess, unlike modifyPayPass, which posts the same two keys but
     * splits failures out to onError.
     */
    public static void modifyLoginPassword(UserParams userParams, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("yuanmima", userParams.getPassword());  //旧密码
        map.put("newpass", userParams.getNewPass());    //新密码
        EasyHttp.post("/appuserpass/byYuanZhaoHuiPass")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Logged as 'modifyPassword', a label setOrRetrievePassword also uses for
                        // its errors.
                        Log.e(TAG, "modifyPassword===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "modifyPassword===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * Sends phone as 'loginname' with the time key to '/appuserpass/zhaoHuiSendSMS'; a failed
     * result goes to onError via failureCause().
     */
    public static void modifyPasswordSMS(String phone, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        map.put("loginname", phone);
        EasyHttp.post("/appuserpass/zhaoHuiSendSMS")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "modifyPasswordSMS===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "modifyPasswordSMS===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        if (baseResult.isSuccess()) {
                            callBack.onSuccess(baseResult);
                        } else callBack.onError(baseResult.failureCause());
                    }
                });
    }

    /**
     * Posts the same 'yuanmima' and 'newpass' pair as modifyLoginPassword, plus the time key, to
     * '/appjiaoyipass/xiuGaiZhiFuPass'; only successful results reach onSuccess.
     */
    public static void modifyPayPass(UserParams userParams, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        map.put("yuanmima", userParams.getPassword());  //旧密码
        map.put("newpass", userParams.getNewPass());    //新密码
        EasyHttp.post("/appjiaoyipass/xiuGaiZhiFuPass")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "modifyPayPass===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "modifyPayPass===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        if (baseResult.isSuccess()) {
                            callBack.onSuccess(baseResult);
                        } else callBack.onError(baseResult.failureCause());
                    }
                });
    }

    /**
     * Sends five account fields from UserParams plus key "1" to '/appregister/register'. Every
     * parsed BaseResult goes to onSuccess, so the caller checks isSuccess().
     */
    public static void register(UserParams userParams, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        // The time is concatenated to "" here, so HttpParams receives a String instead of the long
        // that the other helpers put.
        map.put("1", "" + System.currentTimeMillis());
        map.put("loginname", userParams.getUsername());    //登录账号
        map.put("password", userParams.getPassword());     //密码
        map.put("code", userParams.getVerifyCode());       //验证码
        map.put("nicheng", userParams.getNicheng());       //用户昵称
        map.put("touxiang", userParams.getUrl());          //用户头像
        EasyHttp.post("/appregister/register")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "register===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "register===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * Same parameters as loginSMS, posted to '/appregister/sendRegisterSMS', but all parsed
     * results go to onSuccess without an isSuccess() check.
     */
    public static void registerSMS(String phone, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        map.put("loginname", phone);
        EasyHttp.post("/appregister/sendRegisterSMS")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "registerSMS===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "registerSMS===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        callBack.onSuccess(baseResult);
                    }
                });
    }

    /**
     * Updates only the fields given: a null nickname or desc leaves its key out of the map, so
     * passing null for both posts just the time key. A failed result goes to onError via
     * failureCause().
     */
    public static void requestModifyInfo(@Nullable String nickname, @Nullable String desc, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        // An empty string is not null and is still sent as 'nicheng'; only null omits the key, and
        // the same holds for 'gexingqianming' below.
        if (nickname!=null) map.put("nicheng", nickname);
        if (desc!=null) map.put("gexingqianming", desc);
        EasyHttp.post("/appuser/updateMessage")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "requestModifyInfo===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "requestModifyInfo===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        if (baseResult.isSuccess()) {
                            callBack.onSuccess(baseResult);
                        } else callBack.onError(baseResult.failureCause());
                    }
                });
    }

    /**
     * Unlike the other ResultWrapper helpers, onSuccess here receives resultWrapper.data, the
     * parsed UserInfo, rather than the wrapper; a failure goes to onError via failureCause().
     */
    public static void requestUserInfo(CallBack<UserInfo> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        EasyHttp.post("/appuser/info")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "获取UserInfo===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        ResultWrapper<UserInfo> resultWrapper = new ResultWrapper<UserInfo>() {}.obtain(s);
                        Log.i(TAG, "获取UserInfo===onSuccess== success: " + resultWrapper.isSuccess());
                        if (resultWrapper.isSuccess()) callBack.onSuccess(resultWrapper.data);
                        else callBack.onError(resultWrapper.failureCause());
                    }
                });
    }

    /**
     * Posts 'code', 'loginname' and 'newpass' from UserParams with the time key to
     * '/appuserpass/zhaoHuiPass'.
     */
    public static void setOrRetrievePassword(UserParams userParams, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        map.put("code", userParams.getVerifyCode());  //验证码
        map.put("loginname", userParams.getUsername());//登录账号
        map.put("newpass", userParams.getNewPass());
        EasyHttp.post("/appuserpass/zhaoHuiPass")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "modifyPassword===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        // Failures go to onError via failureCause().
                        Log.i(TAG, "===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        if (baseResult.isSuccess()) callBack.onSuccess(baseResult);
                        else callBack.onError(baseResult.failureCause());
                    }
                });
    }

    /**
     * Posts 'loginname', 'newpass' and getVerifyCode() under 'tokenpass' with the time key to
     * '/appjiaoyipass/updateJiaoYiPass'. verifyPayPass builds its BaseResult with that same
     * 'tokenpass' key. Failures go to onError.
     */
    public static void setPayPass(UserParams userParams, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        map.put("loginname", userParams.getUsername()); //登录账号
        map.put("newpass", userParams.getNewPass());//新密码
        map.put("tokenpass", userParams.getVerifyCode()); //token验证通过，传这里固定key：tokenpass
        EasyHttp.post("/appjiaoyipass/updateJiaoYiPass")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "setPayPass===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "setPayPass===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        if (baseResult.isSuccess()) {
                            callBack.onSuccess(baseResult);
                        } else callBack.onError(baseResult.failureCause());
                    }
                });
    }

    /**
     * Sends phone as 'loginname' with the time key to '/appjiaoyipass/sheZhiJiaoPassSendSMS'; a
     * failed result goes to onError via failureCause().
     */
    public static void settingPayPassSMS(String phone, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        map.put("loginname", phone); //登录账号
        EasyHttp.post("/appjiaoyipass/sheZhiJiaoPassSendSMS")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "settingPayPassSMS===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "settingPayPassSMS===onSuccess==" + s + "==\n 解密后数据："+baseResult.data_json);
                        if (baseResult.isSuccess()) {
                            callBack.onSuccess(baseResult);
                        } else callBack.onError(baseResult.failureCause());
                    }
                });
    }

    /**
     * Uses the same parameters and response handling as faceScanningAuthentication but posts to a
     * different endpoint.
     */
    public static void verifiedIDCard(String xingming, String shenfenzhenghao, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("xingming", xingming);
        map.put("shenfenzhenghao", shenfenzhenghao);
        EasyHttp.post("/appuser/updateShiMing")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "verifiedIDCard===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        BaseResult baseResult = new BaseResult(s);
                        Log.i(TAG, "verifiedIDCard===onSuccess== success: " + baseResult.isSuccess());
                        // As in faceScanningAuthentication, the message is toasted whatever the
                        // outcome, before the callback is invoked.
                        ToastUtil.toastShortMessage(baseResult.msg);
                        if (baseResult.isSuccess()) callBack.onSuccess(baseResult);
                        else callBack.onError(baseResult.failureCause());
                    }
                });
    }

    /**
     * Posts 'code', 'loginname', 'password' and 'phonecode' to '/applogin/loginYzm'. Unlike login
     * and loginFirst, a failed wrapper goes to onError via failureCause(), so onSuccess only ever
     * sees wrappers whose isSuccess() is true.
     */
    public static void verifyLogin(@NonNull UserParams params, @NonNull CallBack<ResultWrapper<LoginResult>> callBack) {
        HttpParams map = new HttpParams();
        map.put("code", params.getVerifyCode());    //Token验证码
        map.put("loginname", params.getUsername());//账户名（可以为手机号码）
        map.put("password", params.getPassword());//密码
        map.put("phonecode", params.getDeviceID()); //设备ID（为设备验证）
        EasyHttp.post("/applogin/loginYzm")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "verifyLogin===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        ResultWrapper<LoginResult> resultWrapper = new ResultWrapper<LoginResult>() {}.obtain(s);
                        Log.i(TAG, "verifyLogin===onSuccess== success: " + resultWrapper.isSuccess());
                        if (resultWrapper.isSuccess()) callBack.onSuccess(resultWrapper);
                        else callBack.onError(resultWrapper.failureCause());
                    }
                });
    }

    /**
     * Posts 'code' and 'loginname' with the time key to '/appjiaoyipass/jiaoYiPassJiaoYan'; only a
     * successful result reaches onSuccess.
     */
    public static void verifyPayPass(UserParams userParams, CallBack<BaseResult> callBack) {
        HttpParams map = new HttpParams();
        map.put("1", System.currentTimeMillis());
        map.put("code", userParams.getVerifyCode());  //验证码
        map.put("loginname", userParams.getUsername());//登录账号
        EasyHttp.post("/appjiaoyipass/jiaoYiPassJiaoYan")
                .params(map)
                .accessToken(true)
                .timeStamp(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        Log.e(TAG, "verifyPayPass===onError== code = " + e.getMessage() + "==" + e);
                        callBack.onError(e);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // 'tokenpass' is given to BaseResult along with the body, as
                        // getPayPassState does with 'jiaoyistate'.
                        BaseResult baseResult = new BaseResult("tokenpass",s);
                        Log.i(TAG, "verifyPayPass===onSuccess== success: " + baseResult.isSuccess());
                        if (baseResult.isSuccess()) callBack.onSuccess(baseResult);
                        else callBack.onError(baseResult.failureCause());
                    }
                });
    }
}
