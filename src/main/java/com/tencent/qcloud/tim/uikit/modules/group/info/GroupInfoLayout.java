/*
 * Shows a group's info and wires every action on it. setGroupId stores the IM group ID and calls
 * loadGroupInfo, which makes two requests that finish independently: IM group info, converted into
 * a GroupInfo and shown by showGroupInfo, and the user's own member data from the app server,
 * which fills the name card. Text edits go through a dialog to GroupAPI. Their callback shows the
 * server message and reloads on success. Member steps, avatar picking and closing all go through
 * the hosting GroupInfoActivity, to which the context is cast.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.QuitGroupListActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.dialog.GroupReportDialog;
import com.tencent.qcloud.tim.uikit.component.error.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.api.GroupAPI;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.group.manage.GroupManagementActivity;
import com.tencent.qcloud.tim.uikit.modules.group.manage.QueryGroupMemberListActivity;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberBaseFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberDeleteFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInviteFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberManagerFragment;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import ui.group.info.GroupInfoCloseListener;

/**
 * The group info: avatar, name, notice, member count and my name card (each tapped to change),
 * the member steps, QR code, management, quit list, report, and quit or dissolve.
 */
public class GroupInfoLayout extends LinearLayout {
    private final TitleBarLayout mTitleBar;
    private final ImageView mAvatar;
    private final TextView mName, mNotice, mMembers, mNameCard, mQuit;
    /**
     * The group ID given to setGroupId. Every load uses it, and so does the conversation deletion
     * after quitting.
     */
    private String mTXGroupId;
    /**
     * The latest group info that loaded successfully. forward and uploadAvatar read it, so they
     * need at least one successful load first.
     */
    private GroupInfo mGroupInfo;

    public GroupInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.group_info_layout, this);
        mTitleBar = findViewById(R.id.group_info_title_bar);
        mAvatar = findViewById(R.id.group_info_avatar);
        mName = findViewById(R.id.group_info_name);
        mNotice = findViewById(R.id.group_info_notice);
        mMembers = findViewById(R.id.group_info_members);
        mNameCard = findViewById(R.id.group_info_name_card);
        mQuit = findViewById(R.id.group_info_quit);
        mTitleBar.setTitle(R.string.group_info);
        mTitleBar.setOnLeftClickListener(new GroupInfoCloseListener(this));
    }

    public void setGroupId(String txGroupId) {
        mTXGroupId = txGroupId;
        loadGroupInfo();
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public void loadGroupInfo() {
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(mTXGroupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                GroupInfo info = new GroupInfo();
                // Only one ID was requested, so the first result is the group's.
                LocalizeHelper.convertTIMGroupInfo(info, results.get(0));
                // If the conversion produced no group ID, the previous mGroupInfo and the current
                // display are left as they were.
                if (info.getGroupId() == null) return;
                mGroupInfo = info;
                showGroupInfo();
            }
        });
        // This runs alongside the IM request above, and either one may finish first. An error
        // leaves the name card unchanged.
        GroupAPI.getGroupMemberData(mTXGroupId, V2TIMManager.getInstance().getLoginUser(), new SimpleCallBack<V2TIMGroupMemberFullInfo>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(V2TIMGroupMemberFullInfo info) {
                // The name card is placed into a formatted string resource.
                mNameCard.setText(getContext().getString(R.string.group_info_name_card, info.getNameCard()));
            }
        });
    }

    /**
     * Runs after each successful load and sets every click listener again. The listeners capture
     * the info and group ID from that load, so later taps act on the latest data.
     */
    private void showGroupInfo() {
        GroupInfo info = mGroupInfo;
        String groupId = info.getGroupId();
        // The owner decides both the quit button's label and whether tapping it dissolves or quits
        // the group.
        boolean owner = info.getRole() == V2TIMGroupMemberInfo.V2TIM_GROUP_MEMBER_ROLE_OWNER;
        mName.setText(getContext().getString(R.string.group_info_name, info.getGroupName()));
        mNotice.setText(getContext().getString(R.string.group_info_notice, info.getNotice()));
        mMembers.setText(getContext().getString(R.string.group_info_member_count, info.getMemberCount()));
        // With no face URL, no image is loaded, so the avatar view keeps its current image.
        if (!TextUtils.isEmpty(info.getFaceUrl())) Glide.with(getContext()).load(info.getFaceUrl()).into(mAvatar);
        mQuit.setText(owner ? R.string.group_dissolve : R.string.group_quit);

        // The dialog opens with the current name, and the result is sent under the "qunming" key.
        // The notice below works the same way under "gonggao".
        mName.setOnClickListener(v -> edit(info.getGroupName(), text -> GroupAPI.modifyGroupInfo(groupId, Collections.singletonMap("qunming", text), changed())));
        mNotice.setOnClickListener(v -> edit(info.getNotice(), text -> GroupAPI.modifyGroupInfo(groupId, Collections.singletonMap("gonggao", text), changed())));
        // The name-card dialog always opens empty.
        mNameCard.setOnClickListener(v -> edit("", text -> GroupAPI.modifyGroupNameCard(groupId, text, changed())));
        // The picked image comes back through GroupInfoActivity.onActivityResult under
        // REQUEST_AVATAR, which passes its URI to uploadAvatar.
        mAvatar.setOnClickListener(v -> ((GroupInfoActivity) getContext()).startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GroupInfoActivity.REQUEST_AVATAR));
        mMembers.setOnClickListener(v -> QueryGroupMemberListActivity.start(getContext(), groupId));
        findViewById(R.id.group_info_invite).setOnClickListener(v -> forward(new GroupMemberInviteFragment()));
        findViewById(R.id.group_info_delete).setOnClickListener(v -> forward(new GroupMemberDeleteFragment()));
        findViewById(R.id.group_info_admins).setOnClickListener(v -> forward(new GroupMemberManagerFragment()));
        findViewById(R.id.group_info_qr_code).setOnClickListener(v -> GroupQrCodeActivity.start(getContext(), info));
        findViewById(R.id.group_info_management).setOnClickListener(v -> GroupManagementActivity.start(getContext(), info));
        findViewById(R.id.group_info_quit_list).setOnClickListener(v -> QuitGroupListActivity.start(getContext(), groupId));
        findViewById(R.id.group_info_report).setOnClickListener(v -> new GroupReportDialog(getContext()).setGroupId(groupId).show());
        // After a successful quit or dissolve, the activity finishes whether or not the
        // conversation deletion works. If the server call fails, the error is shown and the screen
        // stays open.
        mQuit.setOnClickListener(v -> {
            CallBack<BaseResult> left = new SimpleCallBack<BaseResult>() {
                @Override
                public void onError(ApiException e) {
                    ToastUtil.toastShortMessage(e.getMessage());
                }

                @Override
                public void onSuccess(BaseResult result) {
                    // The group's conversation goes with it.
                    V2TIMManager.getConversationManager().deleteConversation("group_" + mTXGroupId, new V2TIMCallback() {
                        @Override
                        public void onError(int code, String desc) {
                            ((GroupInfoActivity) getContext()).finish();
                        }

                        @Override
                        public void onSuccess() {
                            ((GroupInfoActivity) getContext()).finish();
                        }
                    });
                }
            };
            // The owner dissolves the group, and any other member quits it.
            if (owner) GroupAPI.dissolveGroup(groupId, left);
            else GroupAPI.quitGroup(groupId, left);
        });
    }

    /**
     * Wraps the step with the latest loaded group ID and the user's role, then lets the host stack
     * it over the info screen.
     */
    private void forward(GroupMemberBaseFragment fragment) {
        ((GroupInfoActivity) getContext()).forward(GroupMemberBaseFragment.create(fragment, mGroupInfo.getGroupId(), mGroupInfo.getRole()));
    }

    private interface OnText {
        void onText(String text);
    }

    /**
     * OK passes the trimmed text, which may be empty, to onText. Cancel does nothing.
     */
    private void edit(String old, OnText onText) {
        EditText input = new EditText(getContext());
        input.setText(old);
        new AlertDialog.Builder(getContext())
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (d, w) -> onText.onText(input.getText().toString().trim()))
                .show();
    }

    /** After a change: the server's message, and the group info shown anew. */
    private CallBack<BaseResult> changed() {
        // Each call creates a new callback. A failure shows a generic message, while any reply
        // shows the server's message and triggers a reload only when it reports success.
        return new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
                ToastUtil.toastShortMessage(R.string.action_failed);
            }

            @Override
            public void onSuccess(BaseResult result) {
                ToastUtil.toastShortMessage(result.msg);
                if (result.isSuccess()) loadGroupInfo();
            }
        };
    }

    /** Sends the picked picture as the group's avatar. */
    void uploadAvatar(Uri uri) {
        // Each pick overwrites the same file in the cache directory.
        File file = new File(getContext().getCacheDir(), "group_avatar.jpg");
        try (InputStream in = getContext().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1. For example, 20000 bytes are copied as
            // 8192, 8192 and 3616.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            // Any failure while opening or copying stops the upload after a generic message.
            ToastUtil.toastShortMessage(R.string.action_failed);
            return;
        }
        HttpParams params = new HttpParams();
        // The group ID comes from the last successful load, and the copied file is sent as the
        // "qunpic" part.
        params.put("qunid", mGroupInfo.getGroupId());
        params.put("qunpic", file, file.getName(), null);
        GroupAPI.uploadGroupAvatar(params, changed());
    }
}
