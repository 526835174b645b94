/*
 * Writes ContactPersonActivity's title bar and list view fields from views found under a root
 * view. With one argument, the window's decor view is the root. unbind clears both fields and may
 * run only once; a second call throws.
 */
package com.midaza.fanyou.ui.modules.menu;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.fanyou.R;

public class ContactPersonActivity_ViewBinding implements Unbinder {
  private ContactPersonActivity target;

  @UiThread
  public ContactPersonActivity_ViewBinding(ContactPersonActivity target) {
    // The decor view holds the layout only after the content view is set, so binding must follow
    // that.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactPersonActivity_ViewBinding(ContactPersonActivity target, View source) {
    this.target = target;

    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.act_contact_person_title_bar, "field 'mTitleBarLayout'", TitleBarLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.act_contact_person_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactPersonActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBarLayout = null;
    target.mListView = null;
  }
}
