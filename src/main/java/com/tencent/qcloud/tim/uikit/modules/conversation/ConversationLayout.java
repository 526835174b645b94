/*
 * Shows a vertical screen with a search bar above the signed-in user's conversation list, and
 * opening a conversation's chat when its row is tapped. initDefault fetches the conversations from
 * the IM SDK one page at a time, collects every page into a single list, and only then gives it to
 * the adapter. The adapter draws each row from that list. A tap turns the row's conversation into
 * a ChatInfo and routes to the chat screen.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.core.DateUtils;
import ui.conversation.search.ConversationSearchClickListener;

/**
 * 会话页：搜索栏与会话列表（名称、头像、最后一条消息、时间、未读数），点一行进入聊天
 */
public class ConversationLayout extends LinearLayout {
    private static final String TAG = "ConversationLayout";

    private final ListView mListView;
    private final ConversationAdapter mAdapter = new ConversationAdapter();

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView search = new TextView(context);
        search.setText(R.string.search);
        search.setGravity(Gravity.CENTER);
        search.setBackgroundResource(R.drawable.bg_input);
        // The padding is in raw pixels, not dp, so the bar's height changes with screen density.
        search.setPadding(0, 20, 0, 20);
        search.setOnClickListener(new ConversationSearchClickListener(this));
        // The search bar is added first, so it sits above the list in this vertical layout.
        addView(search, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mListView = new ListView(context);
        mListView.setAdapter(mAdapter);
        // The position indexes the adapter's current list directly, so a tap opens the
        // conversation drawn in that row.
        mListView.setOnItemClickListener((parent, view, position, id) -> startChat(mAdapter.getItem(position)));
        // A height of 0 with weight 1 makes the list fill all the space left below the search bar.
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * 读当前登录用户的全部会话
     */
    public void initDefault() {
        // Every page's callback adds to this one list, and the adapter receives it only after the
        // last page has arrived.
        List<V2TIMConversation> all = new ArrayList<>();
        // Starts at sequence 0 and asks for 100 conversations per page.
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                all.addAll(result.getConversationList());
                // For example, 250 conversations arrive as pages of 100, 100 and 50; the list is
                // handed over only once the server reports finished, holding all 250.
                if (result.isFinished()) {
                    mAdapter.setDataSource(all);
                } else {
                    // Passing this same callback again makes the next page append to all and
                    // repeat the finished check.
                    V2TIMManager.getConversationManager().getConversationList(result.getNextSeq(), 100, this);
                }
            }

            @Override
            public void onError(int code, String desc) {
                // A failure is only logged, so pages already collected are never shown and the
                // adapter keeps whatever it held before.
                TUIKitLog.e(TAG, "getConversationList failed, code = " + code + ", desc = " + desc);
            }
        });
    }

    private void startChat(V2TIMConversation conversation) {
        ChatInfo chatInfo = new ChatInfo();
        // Any type other than group is treated as a one-to-one chat.
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        chatInfo.setType(group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        // A group chat is keyed by its group ID and a one-to-one chat by the peer's user ID.
        chatInfo.setId(group ? conversation.getGroupID() : conversation.getUserID());
        chatInfo.setConversationId(conversation.getConversationID());
        chatInfo.setChatName(conversation.getShowName());
        RouteDistributor.navigateToChat(getContext(), chatInfo);
    }

    public ListView getListView() {
        return mListView;
    }

    private static class ConversationAdapter extends BaseAdapter {
        private List<V2TIMConversation> mDatas = new ArrayList<>();

        void setDataSource(List<V2TIMConversation> datas) {
            // Keeps the caller's list itself rather than a copy, then redraws the rows.
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public V2TIMConversation getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // A new row is inflated only when there is no recycled one to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.conversation_list_item, parent, false);
            }
            V2TIMConversation conversation = getItem(position);
            ImageView icon = convertView.findViewById(R.id.conversation_icon);
            // The icon and every text are set on each call, because a recycled row still holds the
            // values of the conversation it showed before.
            icon.setImageResource(conversation.getType() == V2TIMConversation.V2TIM_GROUP ? R.drawable.icon_my_group_chat : R.drawable.default_head);
            ((TextView) convertView.findViewById(R.id.conversation_title)).setText(conversation.getShowName());
            V2TIMMessage last = conversation.getLastMessage();
            TextView message = convertView.findViewById(R.id.conversation_last_msg);
            TextView time = convertView.findViewById(R.id.conversation_time);
            // A conversation with no last message gets empty text and time, which clears anything
            // left over from a recycled row.
            if (last == null) {
                message.setText("");
                time.setText("");
            } else {
                // Only text messages show their content; every other element type shows one
                // generic string.
                message.setText(last.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ? last.getTextElem().getText() : context.getString(R.string.conversation_other_message));
                Calendar calendar = Calendar.getInstance();
                // The message timestamp is in seconds, and Calendar expects milliseconds, so 90
                // becomes 90000.
                calendar.setTimeInMillis(last.getTimestamp() * 1000);
                time.setText(DateUtils.getFriendlyTime(calendar));
            }
            UnreadCountTextView unread = convertView.findViewById(R.id.conversation_unread);
            // The badge is hidden at zero unread and shown with the count otherwise.
            unread.setVisibility(conversation.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(conversation.getUnreadCount()));
            return convertView;
        }
    }
}
