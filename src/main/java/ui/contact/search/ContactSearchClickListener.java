package ui.contact.search;

import android.view.View;

import com.tencent.qcloud.tim.uikit.component.router.RouteConstants;
import com.tencent.qcloud.tim.uikit.component.router.RouteDistributor;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;

public final class ContactSearchClickListener implements View.OnClickListener {
    public final ContactLayout layout;

    @Override
    public final void onClick(View view) {
        // Opens the person search of the contacts tab, with this layout's context, so the layout
        // must be attached.
        RouteDistributor.navigateToSearch(this.layout.getContext(), RouteConstants.SEARCH_FROM_CONTACT_PERSON, RouteConstants.TYPE_PERSON);
    }

    public ContactSearchClickListener(ContactLayout layout) {
        this.layout = layout;
    }
}
