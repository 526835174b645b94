/*
 * Static helpers that open app screens through ARouter by the path taken from Routes, attaching
 * int, string, boolean or serializable extras under the keys the target screens read. Every method
 * except navigateToChat adds NEW_TASK together with CLEAR_TASK, so the opened screen starts a
 * fresh task and earlier screens are removed; NEW_TASK also lets a non-Activity context start it.
 * Only the two overloads taking a NavigationCallback pass it on to ARouter.
 */
package com.tencent.qcloud.tim.uikit.component.router;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class RouteDistributor {

    public static void navigateToMain(@NonNull Context context, NavigationCallback callback) {
        ARouter.getInstance().build(Routes.MAIN.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context, callback);
    }

    public static void navigateToLogin(@NonNull Context context, NavigationCallback callback) {
        ARouter.getInstance().build(Routes.LOGIN.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context, callback);
    }

    /**
     * from and type are sent as the EXTRA_FROM and EXTRA_TYPE ints, e.g. SEARCH_FROM_CONTACTS with
     * TYPE_PERSON sends 1 and 1.
     */
    public static void navigateToSearch(@NonNull Context context, @RouteConstants.SearchFrom int from, @RouteConstants.Type int type) {
        ARouter.getInstance().build(Routes.SEARCH.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withInt(RouteConstants.EXTRA_FROM, from)
                .withInt(RouteConstants.EXTRA_TYPE, type)
                .navigation(context);
    }

    /**
     * Same extras as navigateToSearch plus the literal "content" string key, which the search
     * screen must read under that exact name.
     */
    public static void navigateToSearchWithContent(@NonNull Context context, @RouteConstants.SearchFrom int from, @RouteConstants.Type int type,String content) {
        ARouter.getInstance().build(Routes.SEARCH.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withInt(RouteConstants.EXTRA_FROM, from)
                .withInt(RouteConstants.EXTRA_TYPE, type)
                .withString("content", content)
                .navigation(context);
    }

    public static void navigateToContactSearch(@NonNull Context context) {
        ARouter.getInstance().build(Routes.SEARCH_CONTACT.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context);
    }

    /**
     * Only NEW_TASK is added here, so existing screens stay below the chat; the ChatInfo is passed
     * as a serializable extra under the "chatInfo" key.
     */
    public static void navigateToChat(@NonNull Context context, @NonNull ChatInfo chatInfo) {
        ARouter.getInstance().build(Routes.CHAT.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withSerializable("chatInfo", chatInfo)
                .navigation(context);
    }

    /**
     * Differs from the callback overload by sending logout set to true and passing no callback.
     */
    public static void navigateToLogin(@NonNull Context context) {
        ARouter.getInstance().build(Routes.LOGIN.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .withBoolean("logout", true)
                .navigation(context);
    }

    public static void navigateToMain(@NonNull Context context) {
        ARouter.getInstance().build(Routes.MAIN.path)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(context);
    }
}
