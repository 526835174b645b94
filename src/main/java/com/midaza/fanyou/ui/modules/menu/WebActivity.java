/*
 * Shows a web page in an AgentWeb view placed inside ll_webView and returns a value that the page
 * picks. The URL comes from the "extra_data" extra set by startForResult. JavaScript is turned on
 * and a JsBridge is exposed to the page as "erweima". When the page calls clickOnData, the string
 * goes back to the caller under "extra_data" with RESULT_OK, and the screen closes. Pause, resume
 * and destroy events, and key presses, are passed to AgentWeb first.
 */
package com.midaza.fanyou.ui.modules.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.midaza.fanyou.R;
import com.midaza.fanyou.components.base.BaseActivity;

public class WebActivity extends BaseActivity {

    private AgentWeb agentWeb;
    private String url;
    @BindView(R.id.ll_webView)
    public LinearLayout ll_webView;

    /**
     * The caller receives the page's string in onActivityResult under "extra_data", with the same
     * requestCode.
     */
    public static void startForResult(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("extra_data", url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The URL arrives under "extra_data", the same key used for the result; it is read here,
        // before the page is loaded below.
        url = getIntent().getStringExtra("extra_data");
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
        // JavaScript has to be on for the page to call the bridge object.
        agentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
        // In the page's script the bridge is reached as erweima, e.g. erweima.clickOnData("...").
        agentWeb.getJsInterfaceHolder().addJavaObject("erweima", new JsBridge());
        // A Handler made with no arguments posts to this thread's looper, here the main thread;
        // 2000 ms after setup the progress bar is set to 100 whether or not the page has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAgentWeb(WebActivity.this).getIndicatorController().offerIndicator().setProgress(100);
            }
        }, 2000);


    }

    public static AgentWeb getAgentWeb(WebActivity webActivity) {
        return webActivity.agentWeb;

    }

    @Override
    public void onDestroy() {
        // agentWeb is set in initView, so these lifecycle calls rely on initView having run first.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb uses the key, for example to step back in page history, it is consumed and
        // true is returned; otherwise the default handling runs.
        if (agentWeb.handleKeyEvent(keyCode, event)) {//调用agentweb控制返回
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    public final class JsBridge {
        private JsBridge() {}

        @JavascriptInterface
        public void clickOnData(String data) {
            Intent intent = new Intent();
            intent.putExtra("extra_data", data);//绑定数据
            setResult(RESULT_OK, intent);
            finish();//结束本Activity
        }
    }


}
