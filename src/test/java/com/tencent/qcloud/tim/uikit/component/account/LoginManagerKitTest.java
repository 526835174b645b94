/*
 * Robolectric tests of LoginManagerKit's login, token auto-login and logout, run against the
 * in-process server with TUIKit initialised in each setUp. Every test calls AccountManager.init
 * before using LoginManagerKit, then checks the IM login user, AccountManager's fields, the token
 * stored in shared preferences and which screen was started. Starts are read through opened(),
 * which keeps a set of every screen class seen across calls.
 */
package com.tencent.qcloud.tim.uikit.component.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.midaza.fanyou.ui.modules.MainActivity;
import com.midaza.fanyou.ui.modules.account.LoginActivity;

import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.network.Backend;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.Store;

/** Login, auto-login and logout through LoginManagerKit, against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class LoginManagerKitTest {
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // TUIKit is set up only after Backend.start, so it comes up with EasyHttp already pointed
        // at the server.
        TUIKit.init(app, 1400000001, TUIKitConfigs.getConfigs());
    }

    @After
    public void tearDown() {
        V2TIMManager.getInstance().unInitSDK();
        server.stop();
    }

    /**
     * Grows over a test and is never cleared; a new instance comes with each test.
     */
    private final Set<String> opened = new HashSet<>();

    /** Whether the screen was opened (other screens opened before it are passed over). */
    private boolean opened(Class<?> screen) {
        // Drains the whole queue of starts on every call, so an earlier call may already have
        // recorded the screen asked about.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            opened.add(i.getComponent().getClassName());
        return opened.contains(screen.getName());
    }

    private static String storedToken() {
        return SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "token", "");
    }

    @Test
    public void loginLogsInToTheImAndAsksForMain() throws Exception {
        Store.User user = server.store.addUser("13900000001", "secret", "Li");
        AccountManager.instance().init(app);
        LoginManagerKit.instance().login(UserParams.login("13900000001", "secret", "device-1"));
        // Login is finished once the main screen has been asked for; the IM user, the account's IM
        // id and the stored token are then checked.
        Backend.idleUntil(() -> opened(MainActivity.class));
        assertEquals(user.txCode, V2TIMManager.getInstance().getLoginUser());
        assertEquals(user.txCode, AccountManager.instance().getTXCode());
        // The token saved at login maps back to this user in the server store.
        assertEquals(server.store.userByToken(storedToken()), user);
    }

    @Test
    public void autoLoginWithAStoredTokenLogsIn() throws Exception {
        // Saves a valid token the way login does, so autoLogin has one to use.
        Store.User user = Backend.signIn(server, "13900000002");
        AccountManager.instance().init(app);
        LoginManagerKit.instance().autoLogin();
        Backend.idleUntil(() -> opened(MainActivity.class));
        assertEquals(user.txCode, V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void autoLoginWithABadTokenLogsOut() throws Exception {
        // A token the store never issued, so the server refuses it.
        SharedPreferencesUtils.saveString(app, "token", "expired");
        AccountManager.instance().init(app);
        LoginManagerKit.instance().autoLogin();
        Backend.idleUntil(() -> opened(LoginActivity.class));
        // A refused token leads to a full logout: no stored token, no account token and no IM
        // user.
        assertTrue(storedToken().isEmpty());
        assertNull(AccountManager.instance().getUserToken());
        assertNull(V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void logoutClearsTheAccountAndTheImLogin() throws Exception {
        server.store.addUser("13900000003", "secret", "Wang");
        AccountManager.instance().init(app);
        LoginManagerKit.instance().login(UserParams.login("13900000003", "secret", "device-1"));
        Backend.idleUntil(() -> V2TIMManager.getInstance().getLoginUser() != null);
        // Checked without idling, so logout clears the IM login and the account state on this
        // call.
        LoginManagerKit.instance().logout(app);
        assertNull(V2TIMManager.getInstance().getLoginUser());
        assertNull(AccountManager.instance().getUserToken());
        assertNull(AccountManager.instance().getTXCode());
        assertTrue(storedToken().isEmpty());
        assertTrue(opened(LoginActivity.class));
    }
}
