/*
 * Runs the sign-in flow as a single instance. login, verifyLogin and autoLogin each fetch a
 * LoginResult over HTTP. onLogin then stores it in AccountManager and signs in to the IM SDK with
 * the TX code and user signature; on success onNextStep(NEXT_TO_MAIN) notifies observers and opens
 * the main screen. The isLogining flag admits one attempt at a time, and every path that ends an
 * attempt resets it. Null params mark the automatic path, whose failures end in a full logout,
 * while manual attempts only stop the loading indicator.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.eventbus.MessageEventHelper;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class LoginManagerKit {
    /**
     * Next-step values passed to onNextStep; the comments mean wait, go to home, go to login and
     * log in again.
     */
    public static final int NEXT_WAITING = 0; //等待
    public static final int NEXT_TO_MAIN = 1; //跳转首页
    public static final int NEXT_TO_LOGIN = 2; //跳转登录
    public static final int NEXT_RELOGIN = 3; //重新登录
    private final List<AccountObserver> mObservers = new ArrayList<>();
    private int mNextFlag = NEXT_WAITING;
    /**
     * True while a login attempt is in flight; volatile makes a reset written on a callback thread
     * visible to the next caller.
     */
    private volatile boolean isLogining = false;

    private LoginManagerKit() {

    }

    public static LoginManagerKit instance() {
        return LoginManagerKit.InstanceHolder.INSTANCE;
    }

    /**
     * Every step first stops the loading indicator, then routes from the top activity, falling
     * back to the application context when there is none.
     */
    private void onNextStep(@NextFlag int flag) {
        this.mNextFlag = flag;
        MessageEventHelper.onStopLoading();
        Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
        // With the application context, the onArrival checks below are false, so nothing is
        // finished.
        Context context = currentActivity != null ? currentActivity : TXApplication.getAppContext();
        switch (this.mNextFlag) {
            case NEXT_TO_MAIN:
                // A copy: an observer may unregister itself while it is told.
                if (mObservers.size() > 0) {
                    for (AccountObserver observer : new ArrayList<>(mObservers)) {
                        observer.onLogin();
                    }
                }
                // After arrival the previous activity is finished unless it is already the
                // destination type; from a login screen, for example, the login activity closes,
                // but a main activity that was on top stays.
                RouteDistributor.navigateToMain(context, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        Class<?> clazz = postcard.getDestination();
                        if (context instanceof Activity && !clazz.isAssignableFrom(context.getClass())) {
                            ((Activity) context).finish();
                        }
                    }
                });
                break;
            case NEXT_TO_LOGIN:
                RouteDistributor.navigateToLogin(context, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {

                        Class<?> clazz = postcard.getDestination();
                        if (context instanceof Activity && !clazz.isAssignableFrom(context.getClass())) {
                            ((Activity) context).finish();
                        }
                    }
                });
                break;
            // logout itself clears the session and opens the login screen, so nothing else is
            // routed here.
            case NEXT_RELOGIN:
                logout(context);
                break;
            default:
                break;
        }
    }

    /**
     * Passes null params, so any failure ends in NEXT_RELOGIN; a network error arrives as
     * onLogin(null, null), which shows the network-error toast.
     */
    public void autoLogin() {
        if (isLogining) return;
        isLogining = true;
        UserAPI.getUserSig(new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                onLogin(null, null);
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> t) {
                onLogin(t, null);
            }
        });
    }

    /**
     * Transport errors stay on the current screen with a toast; any response, even one with an
     * error code, goes to onLogin, which checks isSuccess itself.
     */
    public void login(@NonNull UserParams params) {
        if (isLogining) return;
        isLogining = true;
        UserAPI.login(params, new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                isLogining = false;
                MessageEventHelper.onStopLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> t) {
                onLogin(t, params);
            }
        });
    }

    /**
     * Observers are told first, while the account state still exists; then the session is cleared,
     * the IM kit is uninitialised, the login page is opened and all activities are finished.
     */
    public void logout(@NonNull Context context) {
        if (mObservers.size() > 0) {
            for (AccountObserver observer : new ArrayList<>(mObservers)) {
                observer.onLogout();
            }
        }
        AccountManager.instance().onLogout(context);
        TUIKit.unInit();
        // 登出后跳转到登录页面
        RouteDistributor.navigateToLogin(context);
        // 关闭所有页面
        ActivityStackManager.getInstance().finishAllActivities();
    }

    /**
     * Failure trace: with code CODE_LOGIN_VERIFY and non-null params, the flag is reset, msg is
     * toasted, loading stops and the verify popup opens; the same code with null params falls
     * through to NEXT_RELOGIN. A null result toasts the network error instead of msg.
     */
    public void onLogin(@Nullable ResultWrapper<LoginResult> loginResult, @Nullable UserParams params) {
        if (loginResult == null || !loginResult.isSuccess() || loginResult.data == null) {
            this.isLogining = false;
            if (loginResult != null) {
                ToastUtil.toastLongMessage(loginResult.msg);
                if (loginResult.code == LoginVerifyUtil.CODE_LOGIN_VERIFY && params != null) {
                    MessageEventHelper.onStopLoading();
                    LoginVerifyUtil.startVerify(params);
                    return;
                }
            } else {
                ToastUtil.toastLongMessage(R.string.msg_network_error);
            }
            if (params == null) {
                onNextStep(NEXT_RELOGIN);
            } else {
                MessageEventHelper.onStopLoading();
            }
            return;
        }
        // The token and TX code are saved before the IM login, so they stay stored and in the
        // request header even if the IM login below fails.
        AccountManager.instance().onLogin(loginResult.data);
        String userSig = loginResult.data.getUserSig();
        TUIKit.login(loginResult.data.getTXCode(), userSig, new V2TIMValueCallback<Object>() {
            @Override
            public void onError(int code, String desc) {
                isLogining = false;
                if (params == null) {
                    onNextStep(NEXT_RELOGIN);
                } else {
                    MessageEventHelper.onStopLoading();
                }
            }

            @Override
            public void onSuccess(Object data) {
                isLogining = false;
                // The user-info refresh runs in the background, so the main screen may open before
                // AccountManager has user info.
                AccountManager.instance().updateUserInfo();
                onNextStep(NEXT_TO_MAIN);
            }
        });
    }

    public void registerAccountObserver(AccountObserver observer) {
        // Null and already-registered observers are ignored; contains uses equals, so two equal
        // observers count as one.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void setNextFlag(@NextFlag int nextFlag) {
        this.mNextFlag = nextFlag;
    }

    public void unregisterAccountObserver(AccountObserver observer) {
        // Passing null removes every observer rather than one.
        if (observer != null) {
            mObservers.remove(observer);
        } else {
            mObservers.clear();
        }
    }

    /**
     * Same flow as login but against the verify endpoint; LoginVerifyUtil's popup calls
     * UserAPI.verifyLogin directly instead of this method.
     */
    public void verifyLogin(@NonNull UserParams params) {
        if (isLogining) return;
        isLogining = true;
        UserAPI.verifyLogin(params, new SimpleCallBack<ResultWrapper<LoginResult>>() {
            @Override
            public void onError(ApiException e) {
                isLogining = false;
                MessageEventHelper.onStopLoading();
                ToastUtil.toastLongMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ResultWrapper<LoginResult> t) {
                onLogin(t, params);
            }
        });
    }

    /**
     * SOURCE retention means only lint and the IDE check these values; at runtime they are plain
     * ints.
     */
    @IntDef(value = {
            NEXT_WAITING,
            NEXT_TO_MAIN,
            NEXT_TO_LOGIN,
            NEXT_RELOGIN,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface NextFlag {
    }

    public static class InstanceHolder {
        private static final LoginManagerKit INSTANCE = new LoginManagerKit();

        private InstanceHolder() {
        }
    }
}
