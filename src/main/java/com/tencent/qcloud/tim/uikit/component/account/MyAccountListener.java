/*
 * Handles the IM SDK's forced-offline event. It shows a toast saying the account has signed in on
 * another device, then runs the full LoginManagerKit.logout from the top activity, or from the
 * application context when none is usable.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import android.app.Activity;
import android.content.Context;

import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class MyAccountListener extends IMEventListener {

    @Override
    public void onForceOffline() {
        ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
        Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
        // A finishing activity counts as unusable, so the application context is used instead.
        Context context = (currentActivity != null && !currentActivity.isFinishing()) ? currentActivity : TXApplication.getAppContext();
        LoginManagerKit.instance().logout(context);
    }
}
