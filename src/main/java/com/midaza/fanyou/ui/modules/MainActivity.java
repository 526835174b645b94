package com.midaza.fanyou.ui.modules;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.midaza.fanyou.ui.modules.mine.MineFragment;

/**
 * 主页面：底部四个标签（会话、通讯录、生活、我的）
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity {

    private static final int[] TAB_IDS = {R.id.main_tab_conversation, R.id.main_tab_contact, R.id.main_tab_life, R.id.main_tab_mine};

    private final Fragment[] mTabs = new Fragment[TAB_IDS.length];
    private int mCurrent = -1;

    /**
     * 以新任务打开主页面，清掉之前的页面
     */
    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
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
            int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> showTab(index));
        }
    }

    @Override
    public void initData() {
        showTab(0);
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 3:
                return MineFragment.newInstance();
            default:
                return new Fragment();
        }
    }

    /**
     * 显示第 index 个标签的页面，其它标签的页面隐藏
     */
    public void showTab(int index) {
        if (index == mCurrent) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            transaction.hide(mTabs[mCurrent]);
            ((TextView) findViewById(TAB_IDS[mCurrent])).setTextColor(ContextCompat.getColor(this, R.color.main_text9));
        }
        if (mTabs[index] == null) {
            mTabs[index] = newTab(index);
            transaction.add(R.id.main_container, mTabs[index]);
        } else {
            transaction.show(mTabs[index]);
        }
        transaction.commitNow();
        ((TextView) findViewById(TAB_IDS[index])).setTextColor(ContextCompat.getColor(this, R.color.them_color));
        mCurrent = index;
    }
}
