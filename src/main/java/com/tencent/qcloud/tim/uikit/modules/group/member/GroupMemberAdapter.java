/*
 * Adapter for rows of ContactItemBean kept in mList, plus a selection set mSelected used when the
 * adapter is checkable. setData replaces or appends rows. onBindViewHolder fills in the name,
 * avatar and check box and wires the row click. In checkable mode a tap toggles the row's
 * selection; otherwise it goes to the OnMemberClickListener. getSelectedIds turns the selection
 * into the comma list the group API calls take.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of group members or friends (avatar and name); checkable rows keep a selection, the others
 * hand the tapped row to the listener.
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.Holder> {
    public interface OnMemberClickListener {
        void onMemberClick(ContactItemBean member);
    }

    private final List<ContactItemBean> mList = new ArrayList<>();
    /**
     * LinkedHashSet keeps tap order, so ids come out in the order rows were picked; membership
     * uses ContactItemBean's equals and hashCode.
     */
    private final Set<ContactItemBean> mSelected = new LinkedHashSet<>();
    private final boolean mCheckable;
    private OnMemberClickListener mListener;

    public GroupMemberAdapter(boolean checkable) {
        mCheckable = checkable;
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        mListener = listener;
    }

    /**
     * A replace also empties the selection, so ids from an earlier list never leak into a new
     * request; notifyDataSetChanged rebinds every row.
     */
    public void setData(List<ContactItemBean> list, boolean append) {
        if (!append) {
            mList.clear();
            mSelected.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /** The local ids of the selected rows, joined by commas as the group API takes them. */
    public String getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (ContactItemBean bean : mSelected) ids.add(bean.getLocalId());
        // Selected rows with ids a and b give "a,b"; no selection gives "", which callers check
        // with isEmpty before sending.
        return TextUtils.join(",", ids);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ContactItemBean bean = mList.get(position);
        // Falls back to the local code when the nickname is empty.
        String name = TextUtils.isEmpty(bean.getNickname()) ? bean.getLocalCode() : bean.getNickname();
        // Only admins get the tag appended to their name.
        if (bean.getMemberType() == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN)
            name += holder.itemView.getContext().getString(R.string.group_member_admin_tag);
        holder.name.setText(name);
        // An empty avatar url skips the Glide load.
        if (!TextUtils.isEmpty(bean.getAvatarurl()))
            Glide.with(holder.itemView.getContext()).load(bean.getAvatarurl()).into(holder.icon);
        holder.check.setVisibility(mCheckable ? View.VISIBLE : View.GONE);
        // Set on every bind from mSelected, because holders are reused for other rows as the list
        // scrolls.
        holder.check.setChecked(mSelected.contains(bean));
        holder.itemView.setOnClickListener(v -> {
            if (mCheckable) {
                // remove returns false when the row was not selected, so it is added instead. The
                // tap toggles only this row's check box rather than rebinding the list.
                if (!mSelected.remove(bean)) mSelected.add(bean);
                holder.check.setChecked(mSelected.contains(bean));
            } else if (mListener != null) {
                mListener.onMemberClick(bean);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.group_member_icon);
            name = itemView.findViewById(R.id.group_member_name);
            check = itemView.findViewById(R.id.group_member_check);
        }
    }
}
