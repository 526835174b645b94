/*
 * MessageEvent carrying only a code; its data stays null.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

public class EmptyEvent extends MessageEvent<Object>{

    public EmptyEvent(int what) {
        super(what);
    }
}
