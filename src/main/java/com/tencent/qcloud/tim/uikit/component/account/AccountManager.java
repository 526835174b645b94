/*
 * Keeps the signed-in account's session state in one process-wide instance. The token and TX code
 * live in memory and are mirrored in shared preferences, alongside the last fetched UserInfo. init
 * restores the token and TX code from preferences. onLogin replaces each one only when the login
 * result carries a non-empty value, saves it, and also puts the token into EasyHttp's common
 * "Token" header; onLogout clears all three places. UserInfo comes from loadUserInfo,
 * updateUserInfo or setUserInfo, and the getters built on it return null or 0 until it is loaded.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.callback.SingleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.bean.UserInfo;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

public class AccountManager {
    private String mTXCode;
    private String mUserToken;
    private UserInfo mUserInfo;
    /**
     * Starts with a fixed default that setHelperTXCode can replace; customerTXCode, by contrast,
     * stays null until setCustomerTXCode is called.
     */
    private String helperTXCode = "001";
    private String customerTXCode;
    private String officialTXCode = "002";
    /**
     * Only stored and returned here; no logic in this class reads it.
     */
    private boolean isCheckUpdate;

    private AccountManager() {

    }

    /**
     * The holder idiom creates INSTANCE when InstanceHolder is first loaded, on the first call,
     * and JVM class initialisation makes that creation happen once across threads.
     */
    public static AccountManager instance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * An empty avatarUrl is reported as null, not "", so callers need only a null check.
     */
    public String getAvatarUrl() {
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.avatarUrl)) {
            return mUserInfo.avatarUrl;
        }
        return null;
    }

    public String getCustomerTXCode() {
        return customerTXCode;
    }

    public String getHelperTXCode() {
        return helperTXCode;
    }

    /**
     * Returns 0 before user info is loaded, which looks the same as a real zero balance.
     */
    public float getMoney() {
        if (mUserInfo != null) {
            return mUserInfo.money;
        }
        return 0;
    }

    public String getOfficialTXCode() {
        return officialTXCode;
    }

    public String getTXCode() {
        return mTXCode;
    }

    public String getUserId() {
        if (mUserInfo != null) {
            return mUserInfo.id;
        }
        return null;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public String getUserToken() {
        return mUserToken;
    }

    /**
     * Prefers the nickname and falls back to userCode when the nickname is null or empty; userCode
     * itself is returned unchecked.
     */
    public String getUsername() {
        if (mUserInfo != null) {
            if (!TextUtils.isEmpty(mUserInfo.nickname)) {
                return mUserInfo.nickname;
            } else {
                return mUserInfo.userCode;
            }
        }
        return null;
    }

    /**
     * Missing keys come back as "", not null, so after init with no saved session getUserToken()
     * is "", while after onLogout it is null; test with TextUtils.isEmpty to cover both.
     */
    public void init(Context context) {
        mUserToken = SharedPreferencesUtils.getString(context, "token", "");
        mTXCode = SharedPreferencesUtils.getString(context, "tengxuncode", "");
    }

    public boolean isCheckUpdate() {
        return isCheckUpdate;
    }

    public void loadUserInfo(@NonNull CallBack<UserInfo> callBack) {
        UserAPI.requestUserInfo(new SimpleCallBack<UserInfo>() {
            @Override
            public void onError(ApiException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // Stored before the caller is told, so getUserInfo() already returns the new value
                // inside callBack.onSuccess.
                AccountManager.this.mUserInfo = userInfo;
                callBack.onSuccess(userInfo);
            }
        });
    }

    /**
     * Each value is replaced only when the result supplies it, so a result with an empty token but
     * a TX code keeps the old token and updates only the TX code.
     */
    public void onLogin(LoginResult loginResult) {
        Context context = TXApplication.getAppContext();
        if (!TextUtils.isEmpty(loginResult.getToken())) {
            mUserToken = loginResult.getToken();
            SharedPreferencesUtils.saveString(context, "token", loginResult.getToken());
            // From here on every EasyHttp request carries the token in its common headers.
            EasyHttp.getInstance().getCommonHeaders().put("Token", loginResult.getToken());
        }
        if (!TextUtils.isEmpty(loginResult.getTXCode())) {
            mTXCode = loginResult.getTXCode();
            SharedPreferencesUtils.saveString(context, "tengxuncode", loginResult.getTXCode());
        }
    }

    /**
     * Clears memory, storage and the request header together.
     */
    public void onLogout(Context context) {
        // Once mUserInfo is null, getUserId, getUsername and getAvatarUrl return null again and
        // getMoney returns 0.
        mUserInfo = null;
        mUserToken = null;
        mTXCode = null;
        SharedPreferencesUtils.remove(context, "token");
        SharedPreferencesUtils.remove(context, "tengxuncode");
        EasyHttp.getInstance().getCommonHeaders().remove("Token");
    }

    public void setCheckUpdate(boolean checkUpdate) {
        isCheckUpdate = checkUpdate;
    }

    public void setCustomerTXCode(String customerTXCode) {
        this.customerTXCode = customerTXCode;
    }

    public void setHelperTXCode(String helperTXCode) {
        this.helperTXCode = helperTXCode;
    }

    public void setOfficialTXCode(String officialTXCode) {
        this.officialTXCode = officialTXCode;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Fire-and-forget refresh: a failed request is ignored and mUserInfo keeps its previous value.
     */
    public void updateUserInfo() {
        UserAPI.requestUserInfo(new SingleCallBack<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                AccountManager.this.mUserInfo = userInfo;
            }
        });
    }

    public static final class InstanceHolder {
        private static final AccountManager INSTANCE = new AccountManager();

        private InstanceHolder() {
        }
    }
}
