/*
 * Shows a web page under a title bar. start passes the URL in the intent, initView wires the title
 * bar and web view, and initData loads the URL once the views exist. Each finished page puts its
 * title in the middle of the bar, and back steps through the page history before closing the
 * screen.
 */
package com.midaza.fanyou.ui.modules.web;

import android.app.Activity;
import android.content.Intent;

import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.smtt.sdk.WebView;
import com.ycbjie.webviewlib.view.X5WebView;

import web.view.lib.client.WebClient;

/**
 * 网页：标题栏加网页，标题随网页标题变化
 */
public class ShopActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TYPE = "type";

    private X5WebView mWebView;

    public static void start(Activity activity, String url, int type) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void initView() {
        TitleBarLayout titleBar = findViewById(R.id.shop_title_bar);
        // The left button goes through onBackPressed, so it follows the same history rule as the
        // system back key.
        titleBar.setOnLeftClickListener(v -> onBackPressed());
        mWebView = findViewById(R.id.shop_webview);
        new WebClient(mWebView, this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, so the title follows navigation inside the site
                // too.
                titleBar.setTitle(view.getTitle(), ITitleBarLayout.POSITION.MIDDLE);
            }
        };
    }

    @Override
    public void initData() {
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
