package com.tencent.qcloud.tim.uikit.modules.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener;

public class ApplicationFragment extends ProfileFragment {

    private TitleBarLayout mTitleBar;
    private ImageView mIvAvatar;
    private TextView mTvUsername;
    private TextView mTvIdentifier;
    private TextView mTvAddInfo;
    private TextView mTvGroupName;
    private TextView mTvMessage;
    private TextView mBtnRefuse;
    private TextView mBtnConfirm;
    private ApplyData mApplyData;

    public static ApplicationFragment newInstance(ApplyData applyData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", applyData);
        ApplicationFragment fragment = new ApplicationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_application_layout, container, false);
        mTitleBar = view.findViewById(R.id.apply_info_titlebar);
        mIvAvatar = view.findViewById(R.id.apply_info_avatar);
        mTvUsername = view.findViewById(R.id.apply_info_name);
        mTvIdentifier = view.findViewById(R.id.apply_info_id);
        mTvAddInfo = view.findViewById(R.id.apply_info_add_info);
        mTvGroupName = view.findViewById(R.id.apply_info_add_info_a);
        mTvMessage = view.findViewById(R.id.apply_info_message);
        mBtnRefuse = view.findViewById(R.id.apply_info_btn_del);
        mBtnConfirm = view.findViewById(R.id.apply_info_btn_confirm);
        initialize();
        return view;
    }

    private void initialize() {
        if (getArguments() != null) {
            mApplyData = (ApplyData) getArguments().getSerializable("content");
        }

        if (mApplyData == null) {
            return;
        }

        int strResId = mApplyData.isGroup() ? R.string.group_apply_members : R.string.profile_friend_application;
        mTitleBar.setTitle(strResId);
        mTitleBar.setOnLeftClickListener(this::closeActivity);

        final String userAvatar = mApplyData.getUserAvatar();
        if (TextUtils.isEmpty(userAvatar)) {
            GlideEngine.loadImage(mIvAvatar, R.drawable.default_user_icon);
        } else {
            // 对头像进行圆角处理
            Glide.with(this).load(userAvatar).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(mIvAvatar);
        }

        mTvUsername.setText(mApplyData.getUserName());
        mTvIdentifier.setText(getString(R.string.profile_id, mApplyData.getUserCode()));
        String msg = mApplyData.getMessage();

        if (mApplyData.isGroup()) {
            int resId = R.string.group_apply_to_join;
            if (!TextUtils.isEmpty(msg) && msg.contains(getString(R.string.invite))) {
                resId = R.string.group_invite_to_join;
            }
            mTvAddInfo.setText(getString(resId));
            mTvGroupName.setText(mApplyData.getGroupName());
        } else {
            mTvAddInfo.setText(R.string.profile_apply_friendship);
        }

        String messageFromTheOtherParty = TextUtils.isEmpty(msg) ?
                getResources().getString(R.string.message_from_the_other_party, getString(R.string.none)) :
                getResources().getString(R.string.message_from_the_other_party, msg);
        mTvMessage.setText(messageFromTheOtherParty);

        // 2: accepted, 3: refused, otherwise still pending
        int state = mApplyData.getState();
        if (state == 2) {
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnRefuse.setVisibility(View.GONE);
            mBtnConfirm.setEnabled(false);
            mBtnConfirm.setText(R.string.accepted);
        } else if (state == 3) {
            mBtnConfirm.setVisibility(View.VISIBLE);
            mBtnRefuse.setVisibility(View.GONE);
            mBtnConfirm.setEnabled(false);
            mBtnConfirm.setText(R.string.refused);
        } else {
            mBtnRefuse.setVisibility(View.VISIBLE);
            mBtnConfirm.setVisibility(View.VISIBLE);

            mBtnRefuse.setOnClickListener(v -> {
                OnActionsListener listener = mListener;
                if (listener != null) {
                    listener.onDealApply(mApplyData, false);
                }
            });

            mBtnConfirm.setOnClickListener(v -> {
                OnActionsListener listener = mListener;
                if (listener != null) {
                    listener.onDealApply(mApplyData, true);
                }
            });
        }
    }

    private void closeActivity(View view) {
        if (getActivity() != null && !isFinishing()) {
            getActivity().finish();
        }
    }

    private void refuseApply(View view) {
        if (mListener != null) {
            mListener.onDealApply(mApplyData, false);
        }
    }

    private void acceptApply(View view) {
        if (mListener != null) {
            mListener.onDealApply(mApplyData, true);
        }
    }
}
