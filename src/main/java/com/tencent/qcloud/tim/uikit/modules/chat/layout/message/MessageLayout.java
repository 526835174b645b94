/*
 * Message list view. Item clicks are forwarded to the adapter's listener, and showItemPopMenu
 * builds an action menu for one message. Each menu label pairs with a PopActionClickListener at
 * the same index, so the tapped row picks its action. The action classes are built with this
 * layout, whose public mOnPopActionClickListener is set by AbsChatLayout.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import chat.message.action.CopyMessageActionListener;
import chat.message.action.DeleteMessageActionListener;
import chat.message.action.RevokeMessageActionListener;

/** The message list: taps go to the item click listener, a long press shows the pop-up actions. */
public class MessageLayout extends MessageLayoutUI {
    /**
     * Public field that stays null until setPopActionClickListener is called.
     */
    public OnPopActionClickListener mOnPopActionClickListener;

    public MessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Precondition: the attached adapter must be a MessageListAdapter, otherwise the cast throws
     * ClassCastException.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        ((MessageListAdapter) getAdapter()).setOnItemClickListener(listener);
    }

    public void setPopActionClickListener(OnPopActionClickListener listener) {
        mOnPopActionClickListener = listener;
    }

    /** Copy for text, delete for all, revoke for one's own; a chosen action gets the position and message. */
    public void showItemPopMenu(int position, MessageInfo info) {
        // Revoked messages get no menu at all.
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) return;
        // names and actions grow in step, so the dialog's index which selects the matching action.
        // Someone else's text message gives copy and delete, and one's own image gives delete and
        // revoke.
        List<String> names = new ArrayList<>();
        List<PopActionClickListener> actions = new ArrayList<>();
        if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            names.add(getContext().getString(R.string.copy_action));
            actions.add(new CopyMessageActionListener(this));
        }
        names.add(getContext().getString(R.string.delete_action));
        actions.add(new DeleteMessageActionListener(this));
        if (info.isSelf()) {
            names.add(getContext().getString(R.string.revoke_action));
            actions.add(new RevokeMessageActionListener(this));
        }
        // The dialog shows only the labels. Choosing one calls its action with the position and
        // message captured when the menu opened.
        new AlertDialog.Builder(getContext())
                .setItems(names.toArray(new String[0]), (dialog, which) -> actions.get(which).onActionClick(position, info))
                .show();
    }

    public interface OnItemClickListener {
        void onMessageOnClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onMessageLongClick(View view, int position, MessageInfo messageInfo);
    }

    /**
     * Receives the chosen action from the menu. AbsChatLayout implements it to copy, delete and
     * revoke through the SDK.
     */
    public interface OnPopActionClickListener {
        void onCopyClick(int position, MessageInfo msg);

        void onDeleteMessageClick(int position, MessageInfo msg);

        void onRevokeMessageClick(int position, MessageInfo msg);
    }
}
