// Stand-in for the X5 web view wrapper's page client (web.view.lib, served by no registry): a TBS
// WebViewClient that puts itself on the web view it is made for.
package web.view.lib.client;

import android.app.Activity;

import com.tencent.smtt.sdk.WebViewClient;
import com.ycbjie.webviewlib.view.X5WebView;

public class WebClient extends WebViewClient {
    protected final Activity activity;

    public WebClient(X5WebView webView, Activity activity) {
        this.activity = activity;
        webView.setWebViewClient(this);
    }
}
