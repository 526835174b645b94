/*
 * Shows a user's or group's profile from a ContactItemBean or a ChatInfo in the intent. A group
 * bean is drawn at once; for a user, a UserProfileSource built from the id and friend flag fills
 * mProfile, whose observer draws the screen. The action button is chosen by kind: apply to join
 * for a group, send message for a friend, add friend for anyone else. Sending a message opens the
 * chat by class name and closes this screen.
 */
package com.midaza.fanyou.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.menu.FriendSendApplyActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.component.source.UserProfileSource;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * A user's or group's profile. A user is loaded from the IM (friend data when a friend); a friend
 * gets "send message", anyone else "add friend"; a group gets "apply to join".
 */
public class ProfileActivity extends BaseActivity {
    public static final String EXTRA_CHAT_INFO = "chatInfo";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_FROM = "from";
    /** The chat screen, opened by name. */
    public static final String CHAT_ACTIVITY = "com.midaza.fanyou.ui.modules.chat.ChatActivity";

    /**
     * LiveData, so the loaded profile is drawn on the main thread and only while the screen is
     * active; a null value shows "no result".
     */
    private final MutableLiveData<ContactItemBean> mProfile = new MutableLiveData<>();
    private TextView mActionBtn;

    public static void start(Context context, ChatInfo chatInfo, int from) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_CHAT_INFO, chatInfo);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    public static void start(Context context, ContactItemBean bean, int from) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_CONTENT, bean);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.profile_title_bar);
        titleBar.setTitle(R.string.profile_title);
        titleBar.getLeftIcon().setOnClickListener(v -> finish());
        mActionBtn = findViewById(R.id.profile_action_btn);
        // The observer is given the latest value when the screen becomes active, so a load that
        // ends early is still drawn.
        mProfile.observe(this, this::showProfile);
    }

    @Override
    public void initData() {
        ContactItemBean bean = (ContactItemBean) getIntent().getSerializableExtra(EXTRA_CONTENT);
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra(EXTRA_CHAT_INFO);
        // The bean wins over the ChatInfo, and a group bean needs no load.
        if (bean != null && bean.isGroup()) {
            showProfile(bean);
        } else if (bean != null || chatInfo != null) {
            // If neither extra is present, nothing is loaded and the screen stays as the layout
            // draws it.
            String id = bean != null ? bean.getId() : chatInfo.getId();
            boolean isFriend = bean != null ? bean.isFriend() : chatInfo.isFriend();
            // The source is handed the LiveData and fills it with the loaded profile.
            new UserProfileSource(id, isFriend).subscribe(mProfile);
        }
    }

    private void showProfile(ContactItemBean bean) {
        // A null profile means the user was not found; the button stays as it was.
        if (bean == null) {
            ToastUtil.toastShortMessage(getString(R.string.search_no_result));
            return;
        }
        GlideEngine.loadImage(findViewById(R.id.profile_avatar),
                TextUtils.isEmpty(bean.getAvatarurl()) ? R.drawable.default_user_icon : bean.getAvatarurl());
        ((TextView) findViewById(R.id.profile_name)).setText(TextUtils.isEmpty(bean.getRemark()) ? bean.getNickname() : bean.getRemark());
        ((TextView) findViewById(R.id.profile_code)).setText(getString(R.string.profile_id, bean.getLocalCode()));
        ((TextView) findViewById(R.id.profile_signature)).setText(bean.getSignature());
        mActionBtn.setVisibility(View.VISIBLE);
        if (bean.isGroup()) {
            mActionBtn.setText(R.string.group_apply_joint);
            // The same apply screen serves groups and friends; this branch passes "2", the
            // add-friend branch "1".
            mActionBtn.setOnClickListener(v -> FriendSendApplyActivity.start(this, bean.getLocalId(), "2", bean.getId()));
        } else if (bean.isFriend()) {
            mActionBtn.setText(R.string.profile_send_message);
            mActionBtn.setOnClickListener(v -> sendMessage(bean));
        } else {
            mActionBtn.setText(R.string.add_friend);
            mActionBtn.setOnClickListener(v -> FriendSendApplyActivity.start(this, bean.getLocalId(), "1", bean.getId()));
        }
    }

    private void sendMessage(ContactItemBean bean) {
        ChatInfo chatInfo = new ChatInfo();
        // A one-to-one chat, with the user id as both the chat id and the conversation id.
        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(bean.getId());
        chatInfo.setConversationId(bean.getId());
        chatInfo.setChatName(TextUtils.isEmpty(bean.getRemark()) ? bean.getNickname() : bean.getRemark());
        chatInfo.setFriend(true);
        Intent intent = new Intent().setClassName(this, CHAT_ACTIVITY);
        // Same key as EXTRA_CHAT_INFO.
        intent.putExtra("chatInfo", chatInfo);
        startActivity(intent);
        // Closing here means back from the chat skips this profile.
        finish();
    }
}
