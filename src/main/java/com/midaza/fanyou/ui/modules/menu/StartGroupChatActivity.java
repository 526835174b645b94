/*
 * Lets the user pick friends from a contact list and create a group chat from them. Each check or
 * uncheck in the list updates mSelectedMembers, which is keyed by bean id. The search row hands
 * that map to the search screen, and the map that screen sends back replaces the current
 * selection. Tapping the right-hand title joins the selected members' local ids and sends them to
 * GroupAPI.createGroup. On success it opens the chat for the new group and finishes; on failure it
 * shows a toast and lets the user submit again.
 */
package com.midaza.fanyou.ui.modules.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.CreateGroupResult;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.contact.ProfileActivity;
import com.midaza.fanyou.ui.modules.chat.ChatCreateSearchActivity;
import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StartGroupChatActivity extends BaseActivity {
    @BindView(R.id.group_create_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.group_create_chat_member_list)
    public ContactListView mContactListView;
    /**
     * Current selection; a bean id appears at most once, so checking the same friend twice
     * replaces the entry instead of adding a second one.
     */
    private Map<String, ContactItemBean> mSelectedMembers = new HashMap<>();
    @BindView(R.id.act_start_group_chat_search_root)
    public LinearLayout root_search;
    /**
     * Starts at -1; an index of 0 makes submitSelection force mGroupType to -1.
     */
    private int mSelectedTypeIndex = -1;
    /**
     * Checked in submitSelection together with mSelectedTypeIndex, and set to -1 when the index is
     * 0.
     */
    private int mGroupType = 2;
    /**
     * Set to true once a create request has been started and reset only in onError, so a second
     * tap while the request runs sends nothing.
     */
    private boolean mSubmitting;
    /**
     * Filled in init from the R.array.group_type string array.
     */
    private ArrayList<String> mGroupTypes = new ArrayList<>();


    public void onCancelClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onConfirmClick(View view) {
        submitSelection();
    }

    private void onSearchClick(View view) {
        // Passes the current selection map so the search screen opens with the same friends
        // checked.
        ChatCreateSearchActivity.start(this,mSelectedMembers);
    }

    private void submitSelection() {
        // Drops repeated taps while a create request is pending.
        if (mSubmitting) {
            return;
        }
        // An empty selection only shows a tip; no request is sent.
        if (mSelectedMembers.isEmpty()) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_member));
            return;
        }
        // With index 2 and type -1 the submit is refused; with index 0 it is never refused and the
        // type becomes -1; with the starting values -1 and 2 neither branch changes anything.
        boolean groupTypeMissing = mSelectedTypeIndex > 0 && mGroupType == -1;
        if (groupTypeMissing) {
            ToastUtil.toastLongMessage(getResources().getString(R.string.tips_empty_group_type));
            return;
        } else {
            if (mSelectedTypeIndex == 0) {
                mGroupType = -1;
            }
        }

        // Joins the members' server ids with commas and no spaces, e.g. "a,b,c". The
        // order follows the hash map, not the order they were picked.
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = mSelectedMembers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (builder.length() > 0) {
                builder.append(",");
            }
            // haoyouid takes the server's user ids; the map is keyed by IM ids
            builder.append(mSelectedMembers.get(key).getLocalId());
        }
        createGroup(builder.toString());
        // Stays true on success, because the screen finishes there; onError clears it so a retry
        // is possible.
        mSubmitting = true;
    }

    /**
     * Adds the bean under its id when checked and removes it when unchecked; removing an id that
     * is not present does nothing.
     */
    private void updateSelection(ContactItemBean bean, boolean checked) {
        if (checked) {
            mSelectedMembers.put(bean.getId(), bean);
        } else {
            mSelectedMembers.remove(bean.getId());
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StartGroupChatActivity.class);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    private void init() {
        // Group type labels come from resources, in the order the array lists them.
        String[] groupTypes = getResources().getStringArray(R.array.group_type);
        mGroupTypes.addAll(Arrays.asList(groupTypes));
        mContactListView.loadDataSource(ContactListView.DATA_TYPE_SELECT_FRIEND);
        // Keeps mSelectedMembers in step with the list's check boxes, with the same
        // put/remove-by-id rule as updateSelection.
        mContactListView.setOnSelectChangeListener((bean, isSelected) -> {
            if (isSelected) {
                mSelectedMembers.put(bean.getId(), bean);
            } else {
                mSelectedMembers.remove(bean.getId());
            }
        });
    }

    private void createGroup(String members) {
        // The loading view is hidden again in both callbacks.
        showLoading();
        GroupAPI.createGroup(members, new SimpleCallBack<CreateGroupResult>() {
            @Override
            public void onSuccess(CreateGroupResult data) {
                hideLoading();
                // The returned group code becomes the conversation id of a group-type ChatInfo, so
                // the chat screen opens the new group under its server-given name.
                String txGroupCode = data.getTXGroupCode();
                String name = data.getGroupName();
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                chatInfo.setId(txGroupCode);
                chatInfo.setChatName(name);
                // The chat screen is started by the class name held in
                // ProfileActivity.CHAT_ACTIVITY, and this screen finishes so back does not return
                // to the picker.
                Intent intent = new Intent().setClassName(StartGroupChatActivity.this, ProfileActivity.CHAT_ACTIVITY);
                intent.putExtra("chatInfo", chatInfo);
                StartGroupChatActivity.this.startActivity(intent);
                StartGroupChatActivity.this.finish();
            }

            @Override
            public void onError(ApiException e) {
                // Cleared before the toast so the user can tap invite again.
                mSubmitting = false;
                hideLoading();
                ToastUtil.toastLongMessage(R.string.create_failed);
            }
        });
    }

    private void restoreSelection(Map<String, ContactItemBean> selection) {
        // Clearing first means friends unchecked on the search screen are dropped here too; the
        // map is then handed to the adapter so the list's check marks match it.
        mSelectedMembers.clear();
        mSelectedMembers.putAll(selection);
        mContactListView.getAdapter().setSelectSource(mSelectedMembers);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The left icon closes the screen and the right title (invite) submits; init runs last,
        // after the title bar is set up.
        mTitleBar.getLeftIcon().setOnClickListener(this::onCancelClick);
        mTitleBar.setTitle(R.string.invite_friends);
        mTitleBar.getMiddleTitle().setTextColor(getResources().getColor(R.color.color_black_1F));
        mTitleBar.getMiddleTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleBar.setTitle(R.string.invite, ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightTitle().setTextColor(getResources().getColor(R.color.them_color));
        mTitleBar.getRightTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleBar.getRightTitle().setOnClickListener(view -> {
            submitSelection();
        });
        root_search.setOnClickListener(view -> {
            ChatCreateSearchActivity.start(this, mSelectedMembers);
        });
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen's request code is handled; other results reach only the
        // superclass.
        switch (requestCode) {
            // Result code from the search screen; its Intent carries the selection under
            // EXTRA_SELECT_LIST. A missing Intent leaves the current selection as it is.
            case ChatCreateSearchActivity.CODE_SELECT:
                if (data == null) return;
                Bundle bundle = data.getExtras();
                Map<String, ContactItemBean> temp = (Map<String, ContactItemBean>) bundle.getSerializable(ChatCreateSearchActivity.EXTRA_SELECT_LIST);
                restoreSelection(temp);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_start_group_chat_activity;
    }

}
