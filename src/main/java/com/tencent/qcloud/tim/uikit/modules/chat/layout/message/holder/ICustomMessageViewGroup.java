package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

/** A holder that takes a view drawn elsewhere: into its bubble or in place of its whole row. */
public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);

    /**
     * Unlike addMessageContentView, this view stands in for the whole row, so the avatars and send
     * state are not kept around it.
     */
    void addMessageItemView(View view);

    ViewGroup getContentLayout();
}
