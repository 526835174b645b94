package com.tencent.qcloud.tim.uikit.component.action;

/** One action of a message's pop-up menu: the message's position and the message. */
public interface PopActionClickListener {
    /**
     * Called with the position and the message the pop-up menu was shown for.
     */
    void onActionClick(int position, Object data);
}
