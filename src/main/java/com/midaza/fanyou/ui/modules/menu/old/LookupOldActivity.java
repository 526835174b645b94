/*
 * Screen for finding a friend or a group, in one of two modes chosen through a radio group. The
 * mode sets searchMode, the title, the colors of the two radio buttons and whether the QR code row
 * shows. Tapping the search field opens SearchOldActivity with the current mode. The scan row
 * starts the capture screen for a result, and the QR row opens the QR code screen. A scan result
 * goes through the static openScanResult, which opens a profile for a user or a group.
 */
package com.midaza.fanyou.ui.modules.menu.old;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.bean.LocalGroupInfo;
import com.tencent.qcloud.tim.uikit.bean.LocalUserInfo;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.LocalizeHelper;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.components.base.BaseAppLication;
import com.midaza.fanyou.ui.modules.contact.ProfileActivity;
import com.midaza.fanyou.ui.modules.menu.MyCaptureActivity;
import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;

public class LookupOldActivity extends BaseActivity {
    @BindView(R.id.rl_scan)
    public RelativeLayout rl_scan;
    @BindView(R.id.rl_erweima)
    public RelativeLayout rl_erweima;
    @BindView(R.id.act_group_create_search_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.radioGroup_add_more)
    public RadioGroup radioGroupAddMore;
    @BindView(R.id.et_add_more)
    public TextView etAddMore;
    @BindView(R.id.icon_scan)
    public ImageView iconScan;
    @BindView(R.id.tv_scan)
    public TextView tvScan;
    @BindView(R.id.rb_find_friend)
    public RadioButton rb_find_friend;
    @BindView(R.id.rb_find_group)
    public RadioButton rb_find_group;
    //搜索模式：搜索好友、搜索群
    public static final int FIND = 1;
    /**
     * FIND and SEARCH_GROUP are the values passed on to SearchOldActivity as the search mode.
     */
    public static final int SEARCH_GROUP = 2;
    /**
     * Set in initView and on each radio change; read when the search field is tapped.
     */
    private int searchMode;
    private boolean isGroupSearch;
    public static void start(Context context, boolean isGroupSearch) {
        // Built on the application context with FLAG_ACTIVITY_NEW_TASK, so any Context can launch
        // it; the boolean extra picks the starting mode.
        Intent intent = new Intent(BaseAppLication.appContext, LookupOldActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isGroup", isGroupSearch);
        context.startActivity(intent);
    }

    private void onBackClick() {
        finish();
    }

    private void onBackIconClick(View view) {
        onBackClick();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTitleBar.getLeftIcon().setOnClickListener(v -> {
            onBackClick();
        });
        mTitleBar.getMiddleTitle().setTextColor(getResources().getColor(R.color.color_black_1F));
        mTitleBar.getMiddleTitle().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleBar.setTitle(R.string.add_friend);
        // A missing extra means friend mode.
        boolean groupSearch = getIntent().getBooleanExtra("isGroup", false);
        // Checking the button before the change listener is attached does not run
        // onSearchModeChanged, so the same styling is applied directly below.
        if (groupSearch) {
            radioGroupAddMore.check(R.id.rb_find_group);
        } else {
            radioGroupAddMore.check(R.id.rb_find_friend);
        }
        if (!groupSearch) {
            this.rb_find_group.setTextColor(getResources().getColor(R.color.main_text9));
            this.rb_find_friend.setTextColor(getResources().getColor(R.color.white));
            mTitleBar.setTitle(R.string.add_friend);
            this.rl_scan.setVisibility(View.VISIBLE);
            this.rl_erweima.setVisibility(View.VISIBLE);
        } else {
            this.rb_find_group.setTextColor(getResources().getColor(R.color.white));
            this.rb_find_friend.setTextColor(getResources().getColor(R.color.main_text9));
            mTitleBar.setTitle(R.string.add_group);
            this.rl_scan.setVisibility(View.VISIBLE);
            this.rl_erweima.setVisibility(View.GONE);
        }

        // For example, isGroup false gives FIND (1) and true gives SEARCH_GROUP (2).
        searchMode = !groupSearch ? FIND : SEARCH_GROUP;
        radioGroupAddMore.setOnCheckedChangeListener((group, checkedId) ->
                onSearchModeChanged(group, checkedId));
    }

    private void onSearchModeChanged(RadioGroup view, int id) {
        // Friend mode shows both the scan and QR rows; group mode hides the QR row; any other id
        // changes nothing.
        switch (id) {
            case R.id.rb_find_friend:
                searchMode = FIND;
                this.rb_find_group.setTextColor(getResources().getColor(R.color.main_text9));
                this.rb_find_friend.setTextColor(getResources().getColor(R.color.white));
                mTitleBar.setTitle(R.string.add_friend);
                this.rl_scan.setVisibility(View.VISIBLE);
                this.rl_erweima.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_find_group:
                searchMode = SEARCH_GROUP;
                this.rb_find_group.setTextColor(getResources().getColor(R.color.white));
                this.rb_find_friend.setTextColor(getResources().getColor(R.color.main_text9));
                mTitleBar.setTitle(R.string.add_group);
                this.rl_scan.setVisibility(View.VISIBLE);
                this.rl_erweima.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result code is passed on; openScanResult ignores a null Intent or one without
            // extras.
            case MyCaptureActivity.CODE_RESULT:
                openScanResult(this, data);
                break;
        }
    }

    /**
     * Result from the scan screen (also handed on by the main screen): a user result opens a
     * friend profile, a group result opens a group profile, and any other result is ignored.
     */
    public static void openScanResult(Context context, @Nullable Intent data) {
        // With no Intent or no extras nothing happens.
        if (data != null && data.getExtras() != null) {
            Parcelable result = data.getExtras().getParcelable(MyCaptureActivity.EXTRA_CODED_RESULT);
            ContactItemBean bean = null;
            if (result instanceof LocalUserInfo) {
                bean = LocalizeHelper.convertFriendInfo((LocalUserInfo) result);
            } else if (result instanceof LocalGroupInfo) {
                bean = LocalizeHelper.convertGroupInfo((LocalGroupInfo) result);
            } else {
                return;
            }
            // bean is never null here, because any result that is neither type returns above.
            ProfileActivity.start(context, bean, 4);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_more_old;
    }


    /**
     * The binding class sends taps on these four views here through debounced listeners.
     */
    @OnClick({R.id.rl_scan, R.id.rl_erweima, R.id.et_add_more, R.id.iv_add_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A tap on this icon does nothing.
            case R.id.iv_add_more:
                break;
            case R.id.rl_scan:
                // MyCaptureActivity and QrCodeActivity, by name
                startActivityForResult(new Intent().setClassName(this, "com.midaza.fanyou.ui.modules.menu.MyCaptureActivity"), MyCaptureActivity.CODE_RESULT);
                break;
            case R.id.rl_erweima:
                // Opened without waiting for a result; the "type" extra is set to 2.
                startActivity(new Intent().setClassName(this, "com.midaza.fanyou.ui.modules.mine.QrCodeActivity").putExtra("type", 2));
                break;
            case R.id.et_add_more:
                // Passes the lookup source and the current mode to the search screen.
                SearchOldActivity.start(this, RouteConstants.SEARCH_FROM_LOOKUP, searchMode);
                break;
        }
    }
}
