/*
 * Wraps the IM SDK for the app. init stores the application context, sets the app id on the
 * configs, starts the SDK and registers one SDK listener and one message listener. Those two
 * listeners forward kick-off and new-message events to every IMEventListener added through
 * addIMEventListener. login adapts the SDK's no-value callback to a value callback, and unInit
 * logs out. init must run before login, since it is what starts the SDK.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat kit's entry: sets up the IM SDK, logs in and out of it, and hands its events to the
 * registered IMEventListeners (on the main thread).
 */
public class TUIKit {
    /**
     * Copy-on-write, so the forwarding loops can run while listeners are added or removed without
     * a concurrent modification error.
     */
    private static final List<IMEventListener> sIMEventListeners = new CopyOnWriteArrayList<>();
    private static Context sAppContext;

    private static final V2TIMSDKListener sdkListener = new V2TIMSDKListener() {
        @Override
        public void onKickedOffline() {
            for (IMEventListener listener : sIMEventListeners) listener.onForceOffline();
        }
    };

    private static final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            for (IMEventListener listener : sIMEventListeners) listener.onNewMessage(msg);
        }
    };

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        // The application context is kept rather than the one passed in, so holding it statically
        // does not pin an activity.
        sAppContext = context.getApplicationContext();
        configs.getGeneralConfig().setSDKAppId(sdkAppID);
        V2TIMManager.getInstance().initSDK(sAppContext, sdkAppID);
        V2TIMManager.getInstance().addIMSDKListener(sdkListener);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    /** Logs in to the IM with the user sig the app's server handed out; success carries no value. */
    public static void login(String userid, String usersig, V2TIMValueCallback<Object> callback) {
        V2TIMManager.getInstance().login(userid, usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Success carries no value, so the callback always receives null.
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /** Ends the IM login. */
    public static void unInit() {
        // No callback is passed, so the result of the logout is not reported.
        V2TIMManager.getInstance().logout(null);
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void addIMEventListener(IMEventListener listener) {
        // Null and already-added listeners are ignored, so each listener gets each event once.
        if (listener != null && !sIMEventListeners.contains(listener)) sIMEventListeners.add(listener);
    }

    public static void removeIMEventListener(IMEventListener listener) {
        sIMEventListeners.remove(listener);
    }
}
