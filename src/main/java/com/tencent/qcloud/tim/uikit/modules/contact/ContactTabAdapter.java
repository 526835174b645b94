package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.UnreadCountTextView;
import com.tencent.qcloud.tim.uikit.modules.message.ApplyMessage;

import java.util.ArrayList;
import java.util.List;

public class ContactTabAdapter extends BaseAdapter {
    private List<ContactItemBean> mDatas = new ArrayList<>();

    private ApplyMessage mApplyMessage;

    public ContactTabAdapter(List<ContactItemBean> list){
        this.mDatas=list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_top_tab, null);

            viewHolder = new ViewHolder();
            viewHolder.img_logo = convertView.findViewById(R.id.item_contact_img);
            viewHolder.txt_name = convertView.findViewById(R.id.item_contact_txt);
            viewHolder.unreadText = convertView.findViewById(R.id.item_contacts_unread);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ContactItemBean item = mDatas.get(position);
        viewHolder.txt_name.setText(item.getNickname());
        if (R.id.contact_new_friend == item.getIndex()) {
            viewHolder.img_logo.setImageResource(R.drawable.icon_new_friend_a);

            if (mApplyMessage != null && mApplyMessage.getFriendNum() != 0) {
                viewHolder.unreadText.setVisibility(View.VISIBLE);
                viewHolder.unreadText.setText(String.valueOf(mApplyMessage.getFriendNum()));
            } else {
                viewHolder.unreadText.setVisibility(View.GONE);
            }
        } else if (R.id.contact_group_notification == item.getIndex()) {
            viewHolder.img_logo.setImageResource(R.drawable.icon_group_notify);

            if (mApplyMessage != null && mApplyMessage.getGroupNum() != 0) {
                viewHolder.unreadText.setVisibility(View.VISIBLE);
                viewHolder.unreadText.setText(String.valueOf(mApplyMessage.getGroupNum()));
            } else {
                viewHolder.unreadText.setVisibility(View.GONE);
            }
        } else if (R.id.contact_my_groups == item.getIndex()) {
            viewHolder.img_logo.setImageResource(R.drawable.icon_my_group_chat);
            viewHolder.unreadText.setVisibility(View.GONE);
        }
        return convertView;

    }
    public class ViewHolder {
        public ImageView img_logo;
        public TextView txt_name;
        public UnreadCountTextView unreadText;
    }

    public void setApplyMessage(ApplyMessage applyMessage) {
        this.mApplyMessage = applyMessage;
        if (mDatas != null && !mDatas.isEmpty()) {
            notifyDataSetChanged();
        }
    }
    public void updateList(List<ContactItemBean> dataList) {
        this.mDatas = dataList;
        notifyDataSetChanged();

    }
}
