/*
 * Connects NavigateFragment's annotated fields and click handler to views inside the given root.
 * The constructor looks up the title bar and web view and writes them into the fragment. It finds
 * the search, news and tour text views and routes their clicks through debouncing listeners to
 * target.onClick. It keeps those three views so unbind can detach their listeners and clear the
 * fragment's fields. unbind works once; a second call throws because target is already null.
 */
package com.midaza.fanyou.ui.modules.life;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.midaza.fanyou.R;
import com.ycbjie.webviewlib.view.X5WebView;

public class NavigateFragment_ViewBinding implements Unbinder {
  private NavigateFragment target;

  private View viewSearch;

  private View viewNews;

  private View viewTour;

  @UiThread
  public NavigateFragment_ViewBinding(final NavigateFragment target, View source) {
    this.target = target;

    View view;
    // The string names the field in the exception thrown if the id is missing or the view has
    // another type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.navigate_title_bar, "field 'mTitleBar'", TitleBarLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", X5WebView.class);
    view = Utils.findRequiredView(source, R.id.navigate_tv_search, "method 'onClick'");
    viewSearch = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before passing the view to the
    // fragment's switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.navigate_tv_news, "method 'onClick'");
    viewNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.navigate_tv_tour, "method 'onClick'");
    viewTour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigateFragment target = this.target;
    // A null target means unbind already ran, so repeated calls fail loudly instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mWebView = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // listeners.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewNews.setOnClickListener(null);
    viewNews = null;
    viewTour.setOnClickListener(null);
    viewTour = null;
  }
}
