/*
 * Builds the contacts page in code. A search tap target sits at the top, then a short list of
 * three fixed rows, then the friend list taking the rest of the height. initDefault starts the
 * friend load and two apply-list requests. Each ApplyCount callback records its own count, and the
 * fixed rows are updated only once both counts are known, in whichever order they arrive. The
 * fixed rows are ContactItemBean objects whose index holds a view id, so a tab click listener can
 * tell them apart with getIndex.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.contact.search.ContactSearchClickListener;

/**
 * 通讯录页：搜索栏，新的朋友 / 群通知 / 我的群聊三行（带未处理申请数），好友列表
 */
public class ContactLayout extends LinearLayout {
    private final ContactTabAdapter mTabAdapter;
    private final ListView mTabList;
    private final ContactListView mContactListView;
    /**
     * -1 means that request has not answered yet; 0 or more is a known count of pending
     * applications.
     */
    private int mFriendApplies = -1, mGroupApplies = -1;

    public ContactLayout(Context context) {
        this(context, null);
    }

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView search = new TextView(context);
        search.setText(R.string.search);
        search.setGravity(Gravity.CENTER);
        search.setBackgroundResource(R.drawable.bg_input);
        // setPadding takes pixels, not dp.
        search.setPadding(0, 20, 0, 20);
        search.setOnClickListener(new ContactSearchClickListener(this));
        addView(search, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Arrays.asList alone is fixed-size; the ArrayList copy can grow or shrink.
        mTabAdapter = new ContactTabAdapter(new ArrayList<>(Arrays.asList(
                tab(R.id.contact_new_friend, R.string.new_friend),
                tab(R.id.contact_group_notification, R.string.group_notification),
                tab(R.id.contact_my_groups, R.string.my_groups))));
        mTabList = new ListView(context);
        mTabList.setAdapter(mTabAdapter);
        addView(mTabList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContactListView = new ContactListView(context);
        // Height 0 with weight 1 lets the friend list fill whatever height the search row and
        // fixed rows leave.
        addView(mContactListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private ContactItemBean tab(int id, int name) {
        return new ContactItemBean().setIndex(id).setNickname(getContext().getString(name));
    }

    /**
     * 读好友列表和待处理的好友、群申请数
     */
    public void initDefault() {
        mContactListView.loadDataSource(ContactListView.DATA_TYPE_FRIEND);
        // Reset before the requests, so the rows wait for both new answers instead of pairing a
        // new count with an old one.
        mFriendApplies = mGroupApplies = -1;
        ApplyDataSource source = new ApplyDataSource();
        source.requestFriendApplyList(1, new ApplyCount(true));
        source.requestGroupApplyList(1, "", new ApplyCount(false));
    }

    /** Counts the pending applications of the first page; both counts together go to the header rows. */
    private class ApplyCount extends SimpleCallBack<ResultsWrapper<ApplyData>> {
        private final boolean friend;

        ApplyCount(boolean friend) {
            this.friend = friend;
        }

        @Override
        public void onError(ApiException e) {
            // A failed request counts as zero pending, so a failure never stops the rows from
            // updating.
            count(0);
        }

        @Override
        public void onSuccess(ResultsWrapper<ApplyData> result) {
            int pending = 0;
            for (ApplyData apply : result.data) {
                // Only applications in state 1 are counted; the rest of the page is ignored.
                if (apply.getState() == 1) pending++;
            }
            count(pending);
        }

        private void count(int pending) {
            if (friend) mFriendApplies = pending;
            else mGroupApplies = pending;
            // Example: the friend answer arrives first with 3 pending while the group count is
            // still -1, so nothing is shown yet. The group request then fails and records 0, and
            // the rows get ApplyMessage(3, 0).
            if (mFriendApplies >= 0 && mGroupApplies >= 0) {
                mTabAdapter.setApplyMessage(new ApplyMessage(mFriendApplies, mGroupApplies));
            }
        }
    }

    public void setOnTabClickListener(AdapterView.OnItemClickListener listener) {
        mTabList.setOnItemClickListener(listener);
    }

    public ListView getTabList() {
        return mTabList;
    }

    public ContactListView getContactListView() {
        return mContactListView;
    }
}
