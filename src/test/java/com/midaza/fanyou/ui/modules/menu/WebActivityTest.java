/*
 * Runs WebActivity the way a caller would: startForResult queues an intent whose request code is
 * checked, the activity is built from that intent, and its WebView, found inside ll_webView, is
 * inspected through its shadow.
 */
package com.midaza.fanyou.ui.modules.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** WebActivity: the page is loaded, and what it hands to erweima.clickOnData comes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void loadsThePageAndHandsBackWhatThePageSends() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.startForResult(caller, "http://127.0.0.1/scan.html", 7);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, started.intent).setup();
        WebActivity page = controller.get();
        // The WebView sits two levels down: ll_webView's first child is a ViewGroup whose first
        // child is the WebView.
        WebView web = (WebView) ((ViewGroup) page.ll_webView.getChildAt(0)).getChildAt(0);
        assertEquals("http://127.0.0.1/scan.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        ((WebActivity.JsBridge) shadowOf(web).getJavascriptInterface("erweima")).clickOnData("code-42");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("code-42", shadowOf(page).getResultIntent().getStringExtra("extra_data"));
        // Takes the activity through the rest of its lifecycle, so its pause, stop and destroy
        // code also runs without error.
        controller.pause().stop().destroy();
    }
}
