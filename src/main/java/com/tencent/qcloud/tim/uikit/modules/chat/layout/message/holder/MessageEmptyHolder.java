package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qcloud.tim.uikit.R;

/** A row with a bubble frame into which each message type puts its own views. */
public abstract class MessageEmptyHolder extends MessageBaseHolder {
    public FrameLayout msgContentFrame;

    public MessageEmptyHolder(View itemView) {
        super(itemView);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
    }

    /** Puts the type's own views into the bubble; the holder calls it once its views are found. */
    protected void inflateVariableViews() {
        // With a root given, inflate attaches the views to the bubble frame, which must be found
        // first; initVariableViews can then find them.
        LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame);
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();
}
