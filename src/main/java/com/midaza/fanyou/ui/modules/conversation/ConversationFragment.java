/*
 * Conversations tab: a title over a ConversationLayout that reloads via initDefault on every
 * resume and again whenever the fragment is shown after being hidden.
 */
package com.midaza.fanyou.ui.modules.conversation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

/**
 * 会话标签页，每次显示时重读会话列表
 */
public class ConversationFragment extends BaseFragment {
    private ConversationLayout mConversationLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conversation;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TitleBarLayout) view.findViewById(R.id.conversation_title_bar)).setTitle(getString(R.string.tab_conversation), ITitleBarLayout.POSITION.MIDDLE);
        // Assigned before onResume, which uses it.
        mConversationLayout = view.findViewById(R.id.conversation_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        mConversationLayout.initDefault();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the list is reloaded here too.
        if (!hidden) {
            mConversationLayout.initDefault();
        }
    }
}
