/*
 * Shows the friend list beside a column of index letters, and in selection mode turns row taps
 * into check toggles. loadDataSource fetches friends page by page into one list and hands the
 * finished list to setDataSource. setDataSource orders the list, gives it to ContactAdapter and
 * rebuilds the letter column, where tapping a letter scrolls to the first row of its group. Row
 * taps go to OnSelectChangedListener in selection mode and to OnItemClickListener otherwise;
 * either listener may be unset.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper.IndexBarDataHelperImpl;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表（按索引字母分组，右侧为索引栏，点字母跳到该组）
 */
public class ContactListView extends LinearLayout {
    /** 好友 */
    public static final int DATA_TYPE_FRIEND = 1;
    /** 可勾选的好友（发起群聊） */
    public static final int DATA_TYPE_SELECT_FRIEND = 7;

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean bean, boolean selected);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean bean);
    }

    private final ListView mListView;
    private final LinearLayout mIndexBar;
    private final ContactAdapter mAdapter = new ContactAdapter();
    private OnSelectChangedListener mOnSelectChangeListener;
    private OnItemClickListener mOnItemClickListener;
    private boolean mSelectable;

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mListView = new ListView(context);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
        addView(mListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mIndexBar = new LinearLayout(context);
        mIndexBar.setOrientation(VERTICAL);
        mIndexBar.setGravity(Gravity.CENTER);
        addView(mIndexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Selection mode is read at tap time, so taps follow the latest loadDataSource call.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            ContactItemBean bean = mAdapter.getItem(position);
            if (mSelectable) {
                // The adapter owns the check state; the listener only hears the result of the
                // toggle.
                boolean selected = mAdapter.toggle(bean);
                if (mOnSelectChangeListener != null) mOnSelectChangeListener.onSelectChanged(bean, selected);
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, bean);
            }
        });
    }

    /**
     * 从服务器读出全部好友（逐页），按索引排好后显示
     */
    public void loadDataSource(int dataSource) {
        // Only DATA_TYPE_SELECT_FRIEND turns on check boxes; any other value gives a plain list.
        // The mode is set before loading, so it already holds while pages arrive.
        mSelectable = dataSource == DATA_TYPE_SELECT_FRIEND;
        mAdapter.setSelectable(mSelectable);
        // One list shared by every page's callback; each page appends to it.
        List<ContactItemBean> friends = new ArrayList<>();
        SearchDataSource source = new SearchDataSource(RouteConstants.SEARCH_FROM_FRIEND_LIST, RouteConstants.TYPE_PERSON).setKeyword("");
        source.subscribe(new DataLoadCallback<ResultsWrapper<?>>() {
            @Override
            public void onDataLoaded(ResultsWrapper<?> data) {
                for (Object item : data.data) {
                    // Each item is cast to LocalUserInfo, converted to a row and marked as a
                    // friend.
                    friends.add(LocalizeHelper.convertFriendInfo((LocalUserInfo) item).setFriend(true));
                }
                // Further pages come by clearing the source and subscribing the same callback
                // again. The list is shown once, when the last page arrives.
                if (data.isLast()) {
                    setDataSource(friends);
                } else {
                    source.clear();
                    source.subscribe(this);
                }
            }

            @Override
            public void onLoadFailed(int code, String msg, Exception exception) {
                // After showing the error, the friends gathered so far are still displayed,
                // possibly none.
                ToastUtil.toastShortMessage(msg);
                setDataSource(friends);
            }

            @Override
            public void onNoMoreData() {
                setDataSource(friends);
            }
        });
    }

    public void setDataSource(List<ContactItemBean> datas) {
        // The adapter's header rows and the letter loop below both depend on rows with the same
        // tag sitting next to each other after this ordering.
        new IndexBarDataHelperImpl().sortSourceDatas(datas);
        mAdapter.setDataSource(datas);
        // Cleared first so that repeated loads do not stack old letters on top of new ones.
        mIndexBar.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            String tag = datas.get(i).getBaseIndexTag();
            // One letter per run of equal tags. Example: tags A, A, B, C, C give letters A→0, B→2
            // and C→3.
            if (i > 0 && tag.equals(datas.get(i - 1).getBaseIndexTag())) continue;
            TextView letter = new TextView(getContext());
            letter.setText(tag);
            letter.setTextColor(Color.GRAY);
            // setPadding takes pixels, not dp.
            letter.setPadding(12, 2, 12, 2);
            // A copy of i, because the click lambda can only capture an effectively final
            // variable.
            int position = i;
            letter.setOnClickListener(v -> mListView.setSelection(position));
            mIndexBar.addView(letter);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        mOnSelectChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public ContactAdapter getAdapter() {
        return mAdapter;
    }

    public ListView getListView() {
        return mListView;
    }

    public LinearLayout getIndexBar() {
        return mIndexBar;
    }
}
