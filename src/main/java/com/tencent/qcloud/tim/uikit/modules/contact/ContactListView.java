package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.source.DataLoadCallback;
import com.tencent.qcloud.tim.uikit.component.source.SearchDataSource;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of contacts; in the selection mode (7) each friend has a check box.
 */
public class ContactListView extends LinearLayout {
    /** Friends, each with a check box. */
    public static final int DATA_TYPE_SELECT_FRIEND = 7;

    private final ContactAdapter mAdapter = new ContactAdapter();
    private final ListView mListView;

    public ContactListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mListView.setAdapter(mAdapter);
    }

    public void loadDataSource(int dataSource) {
        if (dataSource != DATA_TYPE_SELECT_FRIEND) {
            return;
        }
        // All friends: the friends search with an empty keyword
        new SearchDataSource(1, 0).subscribe(new DataLoadCallback<ResultsWrapper<?>>() {
            @Override
            public void onDataLoaded(ResultsWrapper<?> data) {
                List<ContactItemBean> list = new ArrayList<>();
                if (data.data != null) {
                    for (Object o : data.data) {
                        list.add(LocalizeHelper.convertFriendInfo((LocalUserInfo) o));
                    }
                }
                mAdapter.setDataSource(list);
            }

            @Override
            public void onLoadFailed(int code, @Nullable String msg, @Nullable Exception exception) {
            }

            @Override
            public void onNoMoreData() {
            }
        });
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        mAdapter.setOnSelectChangeListener(listener);
    }

    public ContactAdapter getAdapter() {
        return mAdapter;
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }

    public static class ContactAdapter extends BaseAdapter {
        private List<ContactItemBean> mData = new ArrayList<>();
        private Map<String, ContactItemBean> mSelected = new HashMap<>();
        private OnSelectChangedListener mListener;

        public void setOnSelectChangeListener(OnSelectChangedListener listener) {
            mListener = listener;
        }

        public void setDataSource(List<ContactItemBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        /** Checks the contacts of the map (keyed by id), unchecks the others. */
        public void setSelectSource(Map<String, ContactItemBean> selected) {
            mSelected = new HashMap<>(selected);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public ContactItemBean getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(parent.getContext());
            ContactItemBean bean = getItem(position);
            box.setOnCheckedChangeListener(null);
            box.setText(bean.getRemark() != null && !bean.getRemark().isEmpty() ? bean.getRemark() : bean.getNickname());
            box.setChecked(mSelected.containsKey(bean.getId()));
            box.setOnCheckedChangeListener((v, checked) -> {
                if (checked) mSelected.put(bean.getId(), bean);
                else mSelected.remove(bean.getId());
                if (mListener != null) mListener.onSelectChanged(bean, checked);
            });
            return box;
        }
    }
}
