/*
 * Event object posted through EventBus: mWhat names the event and never changes, and mData holds
 * an optional payload. A payload is only set through obtain(what, data); the public constructor
 * and obtain(what) leave data null.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MessageEvent<T> {

    /**
     * 业务类型！
     */
    private final int mWhat;

    /**
     * 业务数据！
     */
    @Nullable
    private T mData;

    public MessageEvent(@EventCode int what) {
        this.mWhat = what;
    }

    /**
     * Private, so payload events can only be created through obtain(what, data).
     */
    private MessageEvent(int what, @Nullable T data) {
        this.mWhat = what;
        this.mData = data;
    }

    @Nullable
    public T getData() {
        return mData;
    }

    @EventCode
    public int getWhat() {
        return mWhat;
    }

    @NonNull
    public static MessageEvent<?> obtain(@EventCode int what) {
        // Returns the EmptyEvent subclass, so getData() gives null.
        return new EmptyEvent(what);
    }

    @NonNull
    public static <T> MessageEvent<T> obtain(@EventCode int what, T data) {
        return new MessageEvent<>(what, data);
    }

    @NonNull
    @Override
    public String toString() {
        return "MessageEvent{" +
                "mWhat=" + mWhat +
                ", mData=" + mData +
                '}';
    }
}
