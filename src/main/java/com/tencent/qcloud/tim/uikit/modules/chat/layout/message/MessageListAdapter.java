/*
 * Keeps the chat's messages and maps each one to a row kind for the holder factory.
 * getItemViewType sorts messages into the TYPE_ constants, and onCreateViewHolder passes that
 * number to MessageBaseHolder.Factory. onBindViewHolder gives the holder the shared click listener
 * and then asks it to draw. The adapter never notifies on its own: callers change the list through
 * getData and must call the notify methods themselves.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/** The chat's messages, oldest first; each drawn by the holder of its type. */
public class MessageListAdapter extends RecyclerView.Adapter<MessageBaseHolder> {
    /**
     * View-type numbers; MessageBaseHolder.Factory switches on the same values, so a new kind
     * needs a case there too.
     */
    public static final int TYPE_TEXT = 0, TYPE_PACKET = 1, TYPE_TRANSFER = 2, TYPE_SHAKE = 3, TYPE_CARTE = 4, TYPE_NOTIFICATION = 5;
    private final List<MessageInfo> mData = new ArrayList<>();
    private MessageLayout.OnItemClickListener mOnItemClickListener;

    /**
     * Returns the live list, not a copy, so changes made through it are what the adapter shows.
     */
    public List<MessageInfo> getData() {
        return mData;
    }

    public MessageInfo getItem(int position) {
        return mData.get(position);
    }

    void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Custom messages by their type: red packets, transfer, shake, business card, else a notification. */
    @Override
    public int getItemViewType(int position) {
        MessageInfo info = mData.get(position);
        // A revoked message is treated as plain. Even a revoked red packet comes out as TYPE_TEXT,
        // so MessageTextHolder draws the revoke notice.
        CustomMessageBean bean = info.getStatus() == MessageInfo.MSG_STATUS_REVOKE ? null : info.getCustomMessage();
        if (bean == null) return TYPE_TEXT;
        // The case labels are string constants, so the bean's type is turned into a string first;
        // any type not listed falls to TYPE_NOTIFICATION.
        switch (String.valueOf(bean.getMsgType())) {
            case CustomMessageBean.TYPE_PACK_SENT:
            case CustomMessageBean.TYPE_PACK_EXCLUSIVE:
                return TYPE_PACKET;
            case CustomMessageBean.TYPE_TRANSFER_CASH:
                return TYPE_TRANSFER;
            case CustomMessageBean.TYPE_SHOCKED:
            case CustomMessageBean.TYPE_SHOCKED_GROUP:
                return TYPE_SHAKE;
            case CustomMessageBean.TYPE_SEND_CARTE:
            case CustomMessageBean.TYPE_SEND_CARTE_GROUP:
                return TYPE_CARTE;
            default:
                return TYPE_NOTIFICATION;
        }
    }

    @NonNull
    @Override
    public MessageBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MessageBaseHolder.Factory.getInstance(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageBaseHolder holder, int position) {
        // Set on every bind because holders are reused and the listener may have changed since
        // this holder was made.
        holder.onItemClickListener = mOnItemClickListener;
        holder.layoutViews(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
