/*
 * Base of every message row. Factory inflates the same outer row layout for each kind and wraps it
 * in the holder that matches the adapter's view type. Each holder then fills its own views in
 * layoutViews on every bind.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** A row of the message list; the adapter sets the click listener before each bind. */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    /**
     * Public so the adapter can assign it directly; it stays null until the holder's first bind.
     */
    public MessageLayout.OnItemClickListener onItemClickListener;
    protected View rootView;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * Called on every bind, often with a reused holder, so implementations must reset every view
     * they change.
     */
    public abstract void layoutViews(MessageInfo msg, int position);

    public static class Factory {
        public static MessageBaseHolder getInstance(ViewGroup parent, MessageListAdapter adapter, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the list itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter_item_content, parent, false);
            switch (viewType) {
                case MessageListAdapter.TYPE_PACKET:
                    return new MessagePacketHolder(view);
                case MessageListAdapter.TYPE_TRANSFER:
                    return new MessageTransferHolder(view);
                case MessageListAdapter.TYPE_SHAKE:
                    return new MessageShakeHolder(view);
                case MessageListAdapter.TYPE_CARTE:
                    return new MessageCarteHolder(view);
                case MessageListAdapter.TYPE_NOTIFICATION:
                    return new MessageNotificationHolder(view);
                // TYPE_TEXT and any view type not listed above land here.
                default:
                    return new MessageTextHolder(view);
            }
        }
    }
}
