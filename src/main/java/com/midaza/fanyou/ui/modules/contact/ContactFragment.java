/*
 * Contacts tab built on a ContactLayout. A friend row opens the profile screen with that contact;
 * the top entries open the friend or group application list, or the group list. Screens are
 * started by class name. The layout reloads on every resume and whenever the fragment is shown
 * again after being hidden.
 */
package com.midaza.fanyou.ui.modules.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;

/**
 * 通讯录标签页：点好友进资料页，点上方三行进对应列表；每次显示时重读
 */
public class ContactFragment extends BaseFragment {
    /** Screens opened by name: a contact's profile and the list of my groups. */
    public static final String PROFILE = "com.midaza.fanyou.ui.modules.contact.ProfileActivity";
    public static final String MY_GROUPS = "com.midaza.fanyou.ui.modules.contact.GroupListActivity";

    /**
     * Set in onViewCreated and used by onResume, which comes after the view exists.
     */
    private ContactLayout mContactLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TitleBarLayout) view.findViewById(R.id.contact_title_bar)).setTitle(getString(R.string.tab_contact), ITitleBarLayout.POSITION.MIDDLE);
        mContactLayout = view.findViewById(R.id.contact_layout);
        mContactLayout.getContactListView().setOnItemClickListener((position, bean) -> open(PROFILE, bean));
        mContactLayout.setOnTabClickListener((parent, v, position, id) -> {
            // The entry's index holds a view id, and that id picks the screen to open.
            int index = ((ContactItemBean) parent.getItemAtPosition(position)).getIndex();
            if (index == R.id.contact_new_friend || index == R.id.contact_group_notification) {
                // The flag is true only for group notifications, false for new friends.
                ApplyListActivity.start(requireContext(), index == R.id.contact_group_notification);
            } else {
                // Any other top entry opens the group list.
                open(MY_GROUPS, null);
            }
        });
    }

    /**
     * 打开页面；带联系人时放在 "content"，类型 1 为好友
     */
    private void open(String screen, ContactItemBean bean) {
        // The class is named by string, so renaming the target activity breaks this only at run
        // time, when startActivity finds no such activity.
        Intent intent = new Intent().setClassName(requireContext(), screen);
        if (bean != null) {
            // ProfileActivity reads the contact back under this same "content" key.
            intent.putExtra("content", bean);
            intent.putExtra("type", 1);
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        mContactLayout.initDefault();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the contacts are reloaded here as
        // well.
        if (!hidden) {
            mContactLayout.initDefault();
        }
    }
}
