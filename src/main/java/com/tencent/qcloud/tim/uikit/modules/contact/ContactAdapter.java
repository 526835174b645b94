/*
 * Lists contact rows for a ListView. A letter header sits over the first row of each index group,
 * and in selectable mode each row has a check box. Check state comes from a set of ids, not from
 * the rows themselves. The header test compares each row's tag with the row before, so the list
 * must already be grouped by tag; ContactListView orders it before handing it over.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联系人列表的行：同一索引的第一行上方显示索引字母；可选模式下带勾选框
 */
public class ContactAdapter extends BaseAdapter {
    private List<ContactItemBean> mDatas = new ArrayList<>();
    private final Set<String> mSelected = new HashSet<>();
    private boolean mSelectable;

    public void setDataSource(List<ContactItemBean> datas) {
        // Keeps the caller's list itself; later changes to that list show only after a notify.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
        notifyDataSetChanged();
    }

    /**
     * 以外部的已选成员（id → 成员）替换当前勾选
     */
    public void setSelectSource(Map<String, ContactItemBean> selected) {
        mSelected.clear();
        // Only the map's keys are kept, so selection is by id and survives a new data source.
        mSelected.addAll(selected.keySet());
        notifyDataSetChanged();
    }

    /**
     * 切换一行的勾选，返回切换后是否选中
     */
    public boolean toggle(ContactItemBean bean) {
        // add succeeds only for an id not yet selected, giving true. Otherwise remove runs and
        // succeeds, giving false. Example: unselected "a" gives true; a second call gives false
        // and clears it.
        boolean selected = mSelected.add(bean.getId()) || !mSelected.remove(bean.getId());
        notifyDataSetChanged();
        return selected;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ContactItemBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the state of every view below is set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false);
        }
        ContactItemBean bean = getItem(position);
        String tag = bean.getBaseIndexTag();
        TextView tagView = convertView.findViewById(R.id.contact_tag);
        tagView.setText(tag);
        // Example: tags A, A, B show headers at positions 0 and 2 only. A null tag never shows
        // one.
        tagView.setVisibility(tag != null && (position == 0 || !tag.equals(getItem(position - 1).getBaseIndexTag())) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.contact_name)).setText(bean.getTarget());
        CheckBox check = convertView.findViewById(R.id.contact_check);
        check.setVisibility(mSelectable ? View.VISIBLE : View.GONE);
        check.setChecked(mSelected.contains(bean.getId()));
        return convertView;
    }
}
