/*
 * One activity plays two roles, chosen by the intent. With no "content" application in it, it
 * lists friend or group applications, reloaded in each onResume. Tapping a row starts a new
 * instance of itself that carries that application and the same group flag. That instance hides
 * the list, marks the application read and shows it in an ApplicationFragment. Answers from the
 * fragment reach onDealApply, which sends accept or refuse and then redraws the fragment with the
 * new state.
 */
package com.midaza.fanyou.ui.modules.contact;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.bean.ApplyData;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;
import com.tencent.qcloud.tim.uikit.component.network.ResultsWrapper;
import com.tencent.qcloud.tim.uikit.component.network.datasource.ApplyDataSource;
import com.tencent.qcloud.tim.uikit.modules.contact.ApplicationFragment;
import com.tencent.qcloud.tim.uikit.modules.contact.interfaces.OnActionsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend applications ("new friends") or the group applications ("group notifications"); an
 * application opens in this screen again, as an ApplicationFragment, and is marked read.
 */
public class ApplyListActivity extends BaseActivity implements OnActionsListener {
    public static final String EXTRA_GROUP = "isGroup";
    public static final String EXTRA_APPLY = "content";

    /**
     * One source serves listing, marking read and answering.
     */
    private final ApplyDataSource mSource = new ApplyDataSource();
    /**
     * Kept in step with the adapter's rows: index i in both is the same application, which the row
     * click relies on.
     */
    private final List<ApplyData> mApplies = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private boolean mGroup;

    /** The list of friend (isGroup false) or group applications. */
    public static void start(Context context, boolean isGroup) {
        Intent intent = new Intent(context, ApplyListActivity.class);
        intent.putExtra(EXTRA_GROUP, isGroup);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_list;
    }

    @Override
    public void initView() {
        // A missing flag gives false, so the screen shows friend applications.
        mGroup = getIntent().getBooleanExtra(EXTRA_GROUP, false);
        TitleBarLayout titleBar = findViewById(R.id.apply_list_title_bar);
        titleBar.setTitle(mGroup ? R.string.group_notification : R.string.new_friends);
        titleBar.getLeftIcon().setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.apply_list_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ApplyListActivity.class);
            intent.putExtra(EXTRA_GROUP, mGroup);
            // The application goes in as Serializable, so initData of the new instance can read it
            // back with getSerializableExtra.
            intent.putExtra(EXTRA_APPLY, mApplies.get(position));
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        ApplyData apply = (ApplyData) getIntent().getSerializableExtra(EXTRA_APPLY);
        if (apply == null) {
            return;
        }
        // Hides the list so the fragment alone is seen.
        findViewById(R.id.apply_list_root).setVisibility(View.GONE);
        // Marked read as soon as it is opened, before any answer; the call's outcome is not
        // awaited.
        if (mGroup) mSource.readGroupApply(apply.getId());
        else mSource.readFriendApply(apply.getId());
        showApply(apply);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only list instances reload, and they do so on every return, so answers given in a detail
        // screen show when the user comes back.
        if (getIntent().getSerializableExtra(EXTRA_APPLY) == null) loadApplies();
    }

    private void showApply(ApplyData apply) {
        // Runs the replace at once, even after state is saved, so a redraw after a late server
        // reply does not throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.apply_list_container, ApplicationFragment.newInstance(apply))
                .commitNowAllowingStateLoss();
    }

    private void loadApplies() {
        SimpleCallBack<ResultsWrapper<ApplyData>> callBack = new SimpleCallBack<ResultsWrapper<ApplyData>>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(ResultsWrapper<ApplyData> result) {
                // Cleared before the null check, so a reply with no data leaves an empty list.
                mApplies.clear();
                mAdapter.clear();
                if (result.data == null) return;
                for (ApplyData apply : result.data) {
                    // Stamps the flag on each item so onDealApply later picks the friend or group
                    // call.
                    apply.setGroup(mGroup);
                    mApplies.add(apply);
                    // State 2 shows "accepted", 3 "refused", any other state nothing; a group row
                    // then reads, for example, "A → B  accepted".
                    String state = apply.getState() == 2 ? getString(R.string.accepted) : apply.getState() == 3 ? getString(R.string.refused) : "";
                    mAdapter.add(apply.getUserName() + (mGroup ? " → " + apply.getGroupName() : "") + "  " + state);
                }
            }
        };
        // Only page 1 is asked for, so later pages never show.
        if (mGroup) mSource.requestGroupApplyList(1, "", callBack);
        else mSource.requestFriendApplyList(1, callBack);
    }

    @Override
    public void onDealApply(ApplyData applyData, boolean isAgree) {
        SimpleCallBack<BaseResult> callBack = new SimpleCallBack<BaseResult>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(BaseResult result) {
                // Uses the same codes the list reads, 2 for accepted and 3 for refused, then
                // replaces the fragment so it shows them.
                applyData.setState(isAgree ? 2 : 3);
                showApply(applyData);
            }
        };
        // The item's own flag, not mGroup, picks the endpoint.
        if (applyData.isGroup()) mSource.dealGroupApply(applyData.getId(), isAgree, callBack);
        else mSource.dealFriendApply(applyData.getId(), isAgree, callBack);
    }
}
