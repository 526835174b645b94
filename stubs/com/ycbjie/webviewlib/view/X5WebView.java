// Stand-in for the X5 web view wrapper of com.ycbjie.webviewlib (served by no registry): the TBS
// SDK's WebView (com.tencent.tbs:tbssdk, which falls back to the platform WebView where the X5
// core is not installed) with JavaScript on.
package com.ycbjie.webviewlib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {
    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
