/*
 * Chat screen. initData reads the ChatInfo extra, finishing if it is absent, sets the title and,
 * for group chats, a right-side button to the group info page, then hands the info to the chat
 * layout. The screen is the message list's click listener: card messages and avatars open a
 * profile, images open a viewer, and long presses open the item menu. While resumed it listens for
 * screenshots and shows a notice. Activity results go to the input area, and destroying the screen
 * exits the chat.
 */
package com.midaza.fanyou.ui.modules.chat;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.photoview.PhotoViewActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.component.media.ScreenshotListenManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * 聊天页：extra "chatInfo" 指明会话；名片或头像点开其资料页，点图片看大图，长按消息弹出操作，聊天时截屏会被提示
 */
@Route(path = "/app/chat")
public class ChatActivity extends BaseActivity implements MessageLayout.OnItemClickListener, ScreenshotListenManager.OnScreenShotListener {
    /** 资料页（ProfileActivity.start 的目标） */
    static final String PROFILE_ACTIVITY = "com.midaza.fanyou.ui.modules.contact.ProfileActivity";
    private TitleBarLayout mTitleBar;
    private AbsChatLayout mChatLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.chat_title_bar);
        mChatLayout = findViewById(R.id.chat_layout);
        mTitleBar.setOnLeftClickListener(v -> finish());
        // Set in initView, which BaseActivity calls before initData hands over the chat info.
        mChatLayout.getMessageLayout().setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        // Without chatInfo there is nothing to show, so the screen closes at once.
        if (chatInfo == null) {
            finish();
            return;
        }
        mTitleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        // Only group conversations get the right-hand button; one-to-one chats keep only the
        // title.
        if (chatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            mTitleBar.setTitle(getString(R.string.group_info), ITitleBarLayout.POSITION.RIGHT);
            mTitleBar.setOnRightClickListener(v -> GroupInfoActivity.start(this, chatInfo.getId()));
        }
        mChatLayout.setChatInfo(chatInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screenshot listening runs only while the screen is in front: started here and stopped in
        // onPause.
        ScreenshotListenManager.instance().addOnScreenShotListener(this);
        ScreenshotListenManager.instance().startListening();
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause, so no screenshot taken after leaving is reported.
        ScreenshotListenManager.instance().stopListening();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The layout exits the chat before the activity is torn down.
        mChatLayout.exitChat();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; the input layout decides what to do
        // with it.
        mChatLayout.getInputLayout().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShot(String imagePath) {
        ToastUtil.toastShortMessage(R.string.chat_screenshot_noticed);
    }

    @Override
    public void onMessageOnClick(View view, int position, MessageInfo messageInfo) {
        CustomMessageBean bean = messageInfo.getCustomMessage();
        // Both card types, person and group, open a profile from the card's getmBeiTuiRenTxcode
        // and getmBeiTuiRenNickName values; the card check comes first, so a card message never
        // reaches the image branch.
        if (bean != null && (CustomMessageBean.TYPE_SEND_CARTE.equals(bean.getMsgType()) || CustomMessageBean.TYPE_SEND_CARTE_GROUP.equals(bean.getMsgType()))) {
            openProfile(bean.getmBeiTuiRenTxcode(), bean.getmBeiTuiRenNickName());
        } else if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_IMAGE) {
            // An image opens in the viewer from its data path.
            PhotoViewActivity.start(this, messageInfo.getDataPath());
        }
    }

    @Override
    public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
        // An avatar tap opens the sender's profile, titled with the alias or name.
        openProfile(messageInfo.getFromUser(), messageInfo.getAliasOrName());
    }

    @Override
    public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
        mChatLayout.getMessageLayout().showItemPopMenu(position, messageInfo);
    }

    private void openProfile(String txCode, String name) {
        // The profile screen gets the same "chatInfo" extra as a chat, built as a one-to-one
        // conversation carrying the target's id and name.
        ChatInfo info = new ChatInfo();
        info.setId(txCode);
        info.setType(V2TIMConversation.V2TIM_C2C);
        info.setChatName(name);
        // Started by class name within this package, so PROFILE_ACTIVITY must match the declared
        // activity's full name.
        startActivity(new Intent().setClassName(this, PROFILE_ACTIVITY).putExtra("chatInfo", info));
    }
}
