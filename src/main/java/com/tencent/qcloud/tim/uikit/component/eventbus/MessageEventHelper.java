/*
 * Shortcuts that build a MessageEvent with obtain and post it on the default EventBus, so
 * MessageEvent subscribers receive it, including EmptyEvent instances under EventBus's default
 * event inheritance.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

import org.greenrobot.eventbus.EventBus;

public class MessageEventHelper {

    public static void sendEmptyEvent(int what) {
        MessageEvent<?> event = MessageEvent.obtain(what);
        EventBus.getDefault().post(event);
    }

    public static <T> void sendEvent(int what, T data) {
        MessageEvent<T> event = MessageEvent.obtain(what, data);
        EventBus.getDefault().post(event);
    }

    public static void onStartLoading() {
        // Same as sendEmptyEvent(CODE_START_LOADING), the code 0x404.
        MessageEvent<?> event = MessageEvent.obtain(EventConstants.CODE_START_LOADING);
        EventBus.getDefault().post(event);
    }

    public static void onStopLoading() {
        MessageEvent<?> event = MessageEvent.obtain(EventConstants.CODE_STOP_LOADING);
        EventBus.getDefault().post(event);
    }
}
