/*
 * Shows one chat. setChatInfo loads the latest 20 messages, marks the chat read, and registers a
 * listener that appends incoming messages of this chat and marks revoked ones, until exitChat
 * removes it. The adapter's list is the shared state: history, incoming, sent, deleted and revoked
 * messages all update it and then notify the adapter at the changed index. The input bar's handler
 * and the message list's pop-up actions are wired back to this layout. setChatInfo must run before
 * sending or receiving, because isGroup and the listener read mChatInfo.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.LastMessageRepository;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import chat.input.listener.InputTouchListener;
import chat.layout.handler.ChatSendMessageHandler;
import chat.layout.handler.ScrollToEndTask;

/**
 * A chat: its messages (history, then those sent and received while open) above the input bar.
 * Sends, copies, deletes and revokes through the IM SDK.
 */
public class AbsChatLayout extends LinearLayout {
    /**
     * Number of history messages requested when the chat opens.
     */
    private static final int HISTORY_COUNT = 20;
    private final MessageLayout mMessageLayout;
    private final InputLayout mInputLayout;
    /**
     * Its data list is what the screen shows. Every change below edits that list and then notifies
     * the adapter by index.
     */
    private final MessageListAdapter mAdapter = new MessageListAdapter();
    private ChatInfo mChatInfo;

    /**
     * Registered in setChatInfo and removed in exitChat. It hears messages of every chat, so each
     * one is filtered by isThisChat.
     */
    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // A message may come both in the history and as new, while the chat opens.
            if (!isThisChat(msg) || indexOf(msg.getMsgID()) >= 0) return;
            // The new message is handed to LastMessageRepository under this chat id, appended, and
            // a ScrollToEndTask is posted to the view's queue rather than run at once.
            MessageInfo info = MessageInfoUtil.createMessageInfo(msg);
            LastMessageRepository.getInstance().cacheLastMsg(mChatInfo.getId(), info);
            mAdapter.getData().add(info);
            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
            post(new ScrollToEndTask(AbsChatLayout.this));
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
            // An id not in the list, whether not loaded or from another chat, is ignored.
            // Otherwise the item is marked revoked and redrawn in place.
            int index = indexOf(msgID);
            if (index < 0) return;
            mAdapter.getData().get(index).setStatus(MessageInfo.MSG_STATUS_REVOKE);
            mAdapter.notifyItemChanged(index);
        }
    };

    public AbsChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.chat_layout, this);
        mMessageLayout = findViewById(R.id.chat_message_layout);
        mInputLayout = findViewById(R.id.chat_input_layout);
        mMessageLayout.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        // The input bar's send handler, the touch handling on the list and the pop-up actions are
        // wired once here, each holding this layout or the input bar.
        mInputLayout.setMessageHandler(new ChatSendMessageHandler(this));
        mMessageLayout.setOnTouchListener(new InputTouchListener(mInputLayout));
        mMessageLayout.setPopActionClickListener(new MessageLayout.OnPopActionClickListener() {
            @Override
            public void onCopyClick(int position, MessageInfo msg) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the message's extra, as text, to the clipboard under the label "message".
                clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(msg.getExtra())));
                ToastUtil.toastShortMessage(R.string.copy_done);
            }

            @Override
            public void onDeleteMessageClick(int position, MessageInfo msg) {
                // The item is removed locally only after the SDK reports success. It is looked up
                // again by object rather than by the tapped position, since the list can change
                // while the call is pending, and a message no longer present is left alone.
                V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(msg.getTimMessage()), new Callback() {
                    @Override
                    public void onSuccess() {
                        int index = mAdapter.getData().indexOf(msg);
                        if (index < 0) return;
                        mAdapter.getData().remove(index);
                        mAdapter.notifyItemRemoved(index);
                    }
                });
            }

            @Override
            public void onRevokeMessageClick(int position, MessageInfo msg) {
                // On success the same object is marked revoked and redrawn at its current index.
                V2TIMManager.getMessageManager().revokeMessage(msg.getTimMessage(), new Callback() {
                    @Override
                    public void onSuccess() {
                        msg.setStatus(MessageInfo.MSG_STATUS_REVOKE);
                        mAdapter.notifyItemChanged(mAdapter.getData().indexOf(msg));
                    }
                });
            }
        });
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    /** Shows the chat's latest messages and listens for new ones until exitChat. */
    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        // The listener is added before the history is requested, so messages that arrive while it
        // loads reach the list, and the history callback merges them.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
        V2TIMValueCallback<List<V2TIMMessage>> history = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                // The history (newest first) in its order, then what the listener added before
                // it answered and it doesn't hold; one it holds keeps its place in the history.
                List<MessageInfo> data = mAdapter.getData(), added = new ArrayList<>(data);
                // added is copied before the clear, so whatever the listener or sendMessage put in
                // the list survives the rebuild.
                data.clear();
                // Example: history returns m3, m2, m1, and inserting each at index 0 gives m1, m2,
                // m3. If the list held m3 and m4, m3 replaces its history copy in place and m4 is
                // appended, giving m1, m2, m3, m4.
                for (V2TIMMessage msg : messages) data.add(0, MessageInfoUtil.createMessageInfo(msg));
                for (MessageInfo info : added) {
                    int i = indexOf(info.getId());
                    if (i < 0) data.add(info);
                    else data.set(i, info);
                }
                mAdapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged, so the last position already exists in the
                // list.
                scrollToEnd();
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the list keeps what was added so far, and only a toast shows the
                // SDK's description.
                ToastUtil.toastShortMessage(desc);
            }
        };
        // Group chats use the group history and read calls. Every other type takes the one-to-one
        // path with the same id. Read-marking passes no callback, so its result is not checked.
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), HISTORY_COUNT, null, history);
            V2TIMManager.getMessageManager().markGroupMessageAsRead(chatInfo.getId(), null);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), HISTORY_COUNT, null, history);
            V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), null);
        }
    }

    public void exitChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
    }

    /** Adds the message at the end and sends it; retry sends a failed one again in its place. */
    public void sendMessage(MessageInfo msg, boolean retry) {
        // A retry reuses the item already in the list, so it is redrawn rather than added twice.
        if (!retry) {
            mAdapter.getData().add(msg);
            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
        }
        scrollToEnd();
        // A one-to-one chat passes the id as the receiver with a null group, and a group chat
        // passes the reverse. The remaining arguments are passed as 0, false and null.
        V2TIMManager.getMessageManager().sendMessage(msg.getTimMessage(), isGroup() ? null : mChatInfo.getId(), isGroup() ? mChatInfo.getId() : null,
                0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage sent) {
                        // The status is copied from the message the SDK returns. The message is
                        // then handed to LastMessageRepository, its row is redrawn at its current
                        // index, and a scroll task is posted.
                        msg.setStatus(sent.getStatus());
                        LastMessageRepository.getInstance().cacheLastMsg(mChatInfo.getId(), msg);
                        mAdapter.notifyItemChanged(mAdapter.getData().indexOf(msg));
                        post(new ScrollToEndTask(AbsChatLayout.this));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // On failure the row is redrawn from the message's current state and the
                        // SDK's description is toasted.
                        mAdapter.notifyItemChanged(mAdapter.getData().indexOf(msg));
                        ToastUtil.toastShortMessage(desc);
                    }
                });
    }

    public void scrollToEnd() {
        // An empty list has nothing to scroll to. Otherwise the target is the last index, for
        // example 19 for 20 items.
        if (mAdapter.getItemCount() > 0) mMessageLayout.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * Linear search by message id that returns -1 when the id is absent. msgID must be non-null,
     * because equals is called on it.
     */
    private int indexOf(String msgID) {
        List<MessageInfo> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) if (msgID.equals(data.get(i).getId())) return i;
        return -1;
    }

    private boolean isGroup() {
        return mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    private boolean isThisChat(V2TIMMessage msg) {
        // For a group, the message's group id must match. For one-to-one, the user id must match
        // and the message must carry no group id, which keeps out that user's group messages.
        return isGroup() ? mChatInfo.getId().equals(msg.getGroupID()) : mChatInfo.getId().equals(msg.getUserID()) && (msg.getGroupID() == null || msg.getGroupID().isEmpty());
    }

    /**
     * Shared failure handling for delete and revoke: an error only toasts the description, and
     * each use supplies its own onSuccess.
     */
    private abstract class Callback implements V2TIMCallback {
        @Override
        public void onError(int code, String desc) {
            ToastUtil.toastShortMessage(desc);
        }
    }
}
