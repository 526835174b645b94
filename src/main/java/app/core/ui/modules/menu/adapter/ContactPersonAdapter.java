/*
 * Shows a list of PhoneDto entries in a list view, one row per entry and in the list's own order.
 * The list is kept by reference, not copied, so the count and the items are read straight from it
 * each time. Each row uses the platform two-line layout, with the name in the first text view and
 * the number in the second.
 */
package app.core.ui.modules.menu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.bean.PhoneDto;

import java.util.List;

/**
 * Rows of the phone contacts screen: the name over the number, in the order of the list it shows.
 */
public class ContactPersonAdapter extends BaseAdapter {
    private final List<PhoneDto> mList;

    public ContactPersonAdapter(List<PhoneDto> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PhoneDto getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is used as its id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent but not attached (false), because the list view attaches
            // the returned row itself; recycled rows skip this and only get their texts reset.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PhoneDto phone = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(phone.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(phone.getTelPhone());
        return convertView;
    }
}
