/*
 * Main screen: four bottom tab labels switch among four fragments that are created on first use
 * and kept in mTabs. Only one fragment is shown at a time, and its label is coloured. On start the
 * screen shows the first tab and, unless the account manager reports the update check as done,
 * asks the server for the latest version and offers an update when it is newer. The same path
 * fetches the Huawei push token on a background thread. The top-right add menu opens lookup, group
 * chat or the code scanner, and the scanner's result comes back through onActivityResult.
 */
package com.midaza.fanyou.ui.modules;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.contact.ContactFragment;
import com.midaza.fanyou.ui.modules.conversation.ConversationFragment;
import com.midaza.fanyou.ui.modules.life.NavigateFragment;
import com.midaza.fanyou.ui.modules.menu.MyCaptureActivity;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.api.ConfigAPI;
import com.tencent.qcloud.tim.uikit.component.network.result.VersionData;

import app.login.DialogUtils;

import app.util.ThreadUtils;
import push.platform.PushInitializer;
import com.midaza.fanyou.ui.modules.menu.StartGroupChatActivity;
import com.midaza.fanyou.ui.modules.menu.old.LookupOldActivity;
import com.midaza.fanyou.ui.modules.mine.MineFragment;

/**
 * 主页面：底部四个标签（会话、通讯录、生活、我的）
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity {

    /**
     * Tab label view ids in tab order; each index here is also the index into mTabs and the case
     * number in newTab.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_conversation, R.id.main_tab_contact, R.id.main_tab_life, R.id.main_tab_mine};

    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    /**
     * Index of the visible tab; -1 before the first showTab, so nothing is hidden that first time.
     */
    private int mCurrent = -1;

    /**
     * 以新任务打开主页面，清掉之前的页面
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity already in the task, so Back from
        // here leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Copied to a local so each lambda captures its own index, since the loop variable i
            // is not effectively final.
            int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> showTab(index));
        }
        findViewById(R.id.main_add_menu).setOnClickListener(this::showAddMenu);
    }

    @Override
    public void initData() {
        showTab(0);
        // The check is skipped when the account manager reports that it was already done.
        if (!AccountManager.instance().isCheckUpdate()) {
            checkUpdate();
        }
    }

    /**
     * 服务器上的版本比本机新时弹出更新框，更新类型由服务器定
     */
    private void checkUpdate() {
        // Errors are dropped: a failed request simply shows no dialog.
        ConfigAPI.upgrade(new SimpleCallBack<ResultWrapper<VersionData>>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(ResultWrapper<VersionData> result) {
                VersionData version = result.data;
                // No dialog when there is no version data, or when the screen is closing and has
                // no window to show it on.
                if (version == null || isFinishing()) {
                    return;
                }
                try {
                    // Compares the server's code with this install's long version code; for
                    // example, server 12 against installed 11 shows the dialog, while an equal or
                    // lower code does nothing.
                    if (version.getVersionCode() > PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0))) {
                        // Passes the server's upgrade state, version name, content and url through
                        // to the dialog unchanged.
                        DialogUtils.showUpdateDialogWithPermission(MainActivity.this, version.getUpgradeState(),
                                version.getVersionName(), version.getContent(), version.getUrl());
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        });
        // Runs on the background executor independently of the network call above, and only when
        // checkUpdate runs.
        ThreadUtils.INSTANCE.getBackground().execute(() -> PushInitializer.fetchHuaweiToken(this));
    }

    /**
     * 右上角的添加菜单：添加好友、添加群聊、发起群聊、扫一扫
     */
    private void showAddMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        // Item ids 0 to 3 also set the display order and are the values the click switch matches.
        menu.getMenu().add(0, 0, 0, R.string.add_friend);
        menu.getMenu().add(0, 1, 1, R.string.add_group);
        menu.getMenu().add(0, 2, 2, R.string.start_group_chat);
        menu.getMenu().add(0, 3, 3, R.string.scan_code);
        menu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 0:
                case 1:
                    // Ids 0 and 1 both open the lookup screen; the flag is true only for 1, the
                    // add-group item.
                    LookupOldActivity.start(this, item.getItemId() == 1);
                    break;
                case 2:
                    StartGroupChatActivity.start(this);
                    break;
                default:
                    // MyCaptureActivity, by name
                    startActivityForResult(new Intent().setClassName(this, "com.midaza.fanyou.ui.modules.menu.MyCaptureActivity"), MyCaptureActivity.CODE_RESULT);
            }
            return true;
        });
        menu.show();
    }

    /** 扫一扫（右上角菜单或「我的」标签）的结果：与添加好友页一样打开资料页 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code is handled; resultCode is not checked, and data, which
        // may be null, is passed on as it is.
        if (requestCode == MyCaptureActivity.CODE_RESULT) {
            LookupOldActivity.openScanResult(this, data);
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new ConversationFragment();
            case 1:
                return new ContactFragment();
            case 2:
                return NavigateFragment.newInstance();
            case 3:
                return MineFragment.newInstance();
            default:
                // An unknown index yields a blank fragment rather than an error.
                return new Fragment();
        }
    }

    /**
     * 显示第 index 个标签的页面，其它标签的页面隐藏
     */
    public void showTab(int index) {
        // Tapping the tab that is already visible does nothing.
        if (index == mCurrent) {
            return;
        }
        // Example: going from tab 0 to tab 2 for the first time hides page 0, greys label 0, adds
        // a new NavigateFragment, colours label 2 and sets mCurrent to 2.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            // The previous page is hidden, not removed, so its state is kept.
            transaction.hide(mTabs[mCurrent]);
            ((TextView) findViewById(TAB_IDS[mCurrent])).setTextColor(ContextCompat.getColor(this, R.color.main_text9));
        }
        // The first visit creates and adds the page; later visits only show the kept instance.
        if (mTabs[index] == null) {
            mTabs[index] = newTab(index);
            transaction.add(R.id.main_container, mTabs[index]);
        } else {
            transaction.show(mTabs[index]);
        }
        // commitNow applies the change at once, before the label colours and mCurrent are updated.
        transaction.commitNow();
        ((TextView) findViewById(TAB_IDS[index])).setTextColor(ContextCompat.getColor(this, R.color.them_color));
        mCurrent = index;
    }
}
