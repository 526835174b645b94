package ui.contact.search;

import android.view.View;

import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;

public final class ContactSearchClickListener implements View.OnClickListener {
    public final ContactLayout layout;

    @Override
    public final void onClick(View view) {
        // Opens search with fixed arguments 3 and 1; both come from this contact layout's context,
        // so the layout must be attached.
        RouteDistributor.navigateToSearch(this.layout.getContext(), 3, 1);
    }

    public ContactSearchClickListener(ContactLayout layout) {
        this.layout = layout;
    }
}
