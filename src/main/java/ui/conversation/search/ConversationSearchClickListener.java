/*
 * Click handler that opens the contact search screen. It navigates from the context of the
 * conversation layout it holds, so that layout must still be attached.
 */
package ui.conversation.search;

import android.view.View;

import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

public final class ConversationSearchClickListener implements View.OnClickListener {

    public final ConversationLayout layout;

    @Override
    public final void onClick(View view) {
        RouteDistributor.navigateToContactSearch(layout.getContext());
    }

    public ConversationSearchClickListener(ConversationLayout layout) {
        this.layout = layout;
    }
}
