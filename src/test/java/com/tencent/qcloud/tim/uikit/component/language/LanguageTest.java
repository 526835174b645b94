/*
 * Checks that switching to English changes the locale of the context returned, saves the choice so
 * that a later updateConfiguration applies it, and sends the change to the server for the
 * signed-in user.
 */
package com.tencent.qcloud.tim.uikit.component.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.component.network.Backend;
import com.tencent.qcloud.tim.uikit.component.network.BaseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import backend.BackendServer;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Test
    public void switchingToEnglishSetsTheLocaleAndTellsTheServer() throws Exception {
        // The server is started within the test and stopped in finally, since this class has no
        // setUp or tearDown.
        BackendServer server = Backend.start();
        try {
            Store.User user = Backend.signIn(server, "13800000009");
            Context app = RuntimeEnvironment.getApplication();

            Context english = MultiLanguageManager.changeAppLanguage(app, Locale.ENGLISH, true);
            assertEquals(Locale.ENGLISH, english.getResources().getConfiguration().getLocales().get(0));
            // The saved choice is what the next screen's attachBaseContext applies.
            assertEquals(Locale.ENGLISH, MultiLanguageManager.getAppLocale(app));
            // A new context built from the app applies the saved choice, not only the context
            // returned above.
            Context next = MultiLanguageManager.updateConfiguration(app);
            assertEquals(Locale.ENGLISH, next.getResources().getConfiguration().getLocales().get(0));

            // The server call is awaited separately; the store then holds the new language value
            // for the user.
            Backend.Result<BaseResult> told = Backend.await(cb -> MultiLanguageManager.changeServerLanguage(Locale.ENGLISH, cb));
            assertTrue(told.value.isSuccess());
            assertEquals(2, user.language);
        } finally {
            server.stop();
        }
    }
}
