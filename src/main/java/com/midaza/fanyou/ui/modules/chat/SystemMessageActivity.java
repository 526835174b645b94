/*
 * Shows a title and a block of text, both given to start and read back from the intent in
 * initView. Nothing is loaded, so initData is empty.
 */
package com.midaza.fanyou.ui.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

/**
 * 显示一段系统文字（协议、隐私政策等）：标题与正文
 */
public class SystemMessageActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";

    /**
     * Both strings travel in the intent; the screen holds no other state.
     */
    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.system_message_title_bar);
        titleBar.setTitle(getIntent().getStringExtra(EXTRA_TITLE), ITitleBarLayout.POSITION.MIDDLE);
        // The back arrow only closes the screen.
        titleBar.setOnLeftClickListener(v -> finish());
        ((TextView) findViewById(R.id.system_message_content)).setText(getIntent().getStringExtra(EXTRA_CONTENT));
    }

    @Override
    public void initData() {
    }
}
