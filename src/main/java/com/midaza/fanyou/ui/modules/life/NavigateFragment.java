package com.midaza.fanyou.ui.modules.life;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseFragment;
import com.midaza.fanyou.ui.modules.web.ShopActivity;
import com.ycbjie.webviewlib.view.X5WebView;

import web.view.lib.client.WebClient;
import web.view.lib.listener.WebListener;

public class NavigateFragment extends BaseFragment {
    @BindView(R.id.navigate_title_bar)
    public TitleBarLayout mTitleBar;
    @BindView(R.id.webview)
    public X5WebView mWebView;

    public static final String BAIDU_HOME_URL = "https://m.baidu.com/";
    public static final String BAIDU_NEWS_URL = "https://news.baidu.com/news#/";
    public static final String TRAVEL_PORTAL_URL = "https://m.ctrip.com/html5/";
    public static final String GAME_PORTAL_URL = "http://h.4399.com/wap/";
    public static final String DICT_HISTORY_URL = "http://app.dict.baidu.com/dictapp/page/history_word";

    private int fromType;
    private boolean titleFixed;

    /**
     * Receives page events. Only showTitle and showErrorView act. showTitle is also called
     * directly from onPageFinished below, so both paths obey titleFixed.
     */
    private WebListener webCallback = new WebListener() {

        @Override
        public void onLoadFinished() {

        }

        @Override
        public void showTitle(String title) {
            // With titleFixed the page title is dropped and the bar keeps its text.
            if(titleFixed){
                return;
            }
            mTitleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
        }

        @Override
        public void onProgressChanged(int progress) {

        }

        @Override
        public void showErrorView(int errorMode) {
            // Error modes are only logged as warnings, named as in the messages. The page is left
            // as the view shows it, and unknown codes are ignored.
            switch (errorMode) {
                case 1001:
                    Log.w(TAG, "showErrorView, ErrorMode = NO_NET");
                    break;
                case 1002:
                    Log.w(TAG, "showErrorView, ErrorMode = STATE_404");
                    break;
                case 1003:
                    Log.w(TAG, "showErrorView, ErrorMode = RECEIVED_ERROR");
                    break;
                case 1004:
                    Log.w(TAG, "showErrorView, ErrorMode = SSL_ERROR");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Attaches an empty arguments Bundle, so the fragment gets no extras from here.
     */
    public static NavigateFragment newInstance() {
        Bundle bundle = new Bundle();
        NavigateFragment fragment = new NavigateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The URL opens in ShopActivity, not in this fragment's web view. -1 is passed unchanged as
     * ShopActivity's third argument.
     */
    private void openShop(String uri) {
        ShopActivity.start(getHostActivity(), uri, -1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigate;
    }

    @Override
    public void initView() {
        // type 259 stops page titles from replacing the title bar text
        if(fromType == 259){
            titleFixed=true;
        }
        // Starts the first load of the history page. onHiddenChanged loads the same URL again
        // later.
        mWebView.loadUrl(DICT_HISTORY_URL);
        // The client is not kept in a field. It gets the web view and host activity through its
        // constructor, and its hooks pair showLoading on page start with hideLoading on page
        // finish.
        new WebClient(mWebView, getHostActivity()) {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        showLoading();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The document title reaches the title bar only through webCallback, so
                        // titleFixed is respected.
                        webCallback.showTitle(view.getTitle());

                        hideLoading();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if(url.contains("www.back.com")){
                            getHostActivity().finish();
                            return true;
                        }

                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // The request-based overload repeats the same check, so both callback
                        // variants close the activity alike.
                        if(request.getUrl().toString().contains("www.back.com")){
                            getHostActivity().finish();
                            return true;
                        }

                        return super.shouldOverrideUrlLoading(view, request);
                    }
                };
    }

    /**
     * Each of the three text views maps to one portal constant. Any other id does nothing.
     */
    @OnClick({R.id.navigate_tv_search, R.id.navigate_tv_news, R.id.navigate_tv_tour})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigate_tv_search:
                openShop(BAIDU_HOME_URL);
                break;
            case R.id.navigate_tv_news:
                openShop(BAIDU_NEWS_URL);
                break;
            case R.id.navigate_tv_tour:
                openShop(TRAVEL_PORTAL_URL);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page reloads only when the fragment becomes visible. Returning to it resets the view
        // to the history page and drops any navigation made there.
        if(!hidden){
            mWebView.loadUrl(DICT_HISTORY_URL);
        }
    }
}
