/*
 * Drives the start and sign-in flows end to end under Robolectric. Each test starts a fresh local
 * backend and gives the package a signature, then launches the launcher activity. Each next screen
 * is opened from the Intent the previous one started. The helpers type into fields, tick agreement
 * boxes and press buttons by view id. They wait on the main looper or Backend.idleUntil and read
 * toasts, dialogs and SMS codes from the server's Store. Results are checked against that Store
 * and the IM SDK's logged-in user; tearDown uninitialises the SDK and stops the server.
 */
package com.midaza.fanyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.midaza.fanyou.ui.modules.MainActivity;
import com.midaza.fanyou.ui.modules.account.LoginActivity;
import com.midaza.fanyou.ui.modules.account.LoginVerifyActivity;
import com.midaza.fanyou.ui.modules.account.RegisterActivity;
import com.midaza.fanyou.ui.modules.chat.SystemMessageActivity;
import com.midaza.fanyou.ui.modules.mine.PersonForgetPasswordActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.network.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.Store;

/** The start and sign-in jobs, from the launcher through the real screens, against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        signed(app);
    }

    /** An installed app is signed; the package Robolectric makes up is not. */
    static void signed(Application app) {
        // Puts a one-byte signature into the package info held by Robolectric's package manager,
        // where code reading this package's signatures will find it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature(new byte[]{1})};
    }

    @After
    public void tearDown() {
        // Uninitialises the IM SDK before the server stops, so each test starts the SDK afresh.
        V2TIMManager.getInstance().unInitSDK();
        server.stop();
    }

    /** Starts the app's launcher activity as the phone does. */
    static Activity launch(Application app) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Builds whatever class the manifest marks as launcher, and passes the launch Intent so
        // the activity receives what a phone would give it.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private Activity launch() throws Exception {
        return launch(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        // idle runs only work that is due now; idleFor also advances the clock, which delayed
        // steps such as the one-second wait before the login screen need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the screen to be started and returns its Intent (earlier ones are dropped). */
    private Intent started(Class<?> screen) throws Exception {
        // A one-slot array lets the lambda record the match, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        Backend.idleUntil(() -> {
            // Each poll drains the whole started-activity queue and keeps the last match, so
            // earlier Intents, matching or not, are gone afterwards.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
                if (screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    private <T extends Activity> T open(Class<T> screen) throws Exception {
        // Builds the screen with the Intent actually sent, so its extras reach the new activity.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles after every click so work posted by the click handler runs before the next step.
        idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void tick(View root, int id) {
        ((CheckBox) root.findViewById(id)).setChecked(true);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View dialogRoot() {
        // The most recent dialog created in this test, such as the first-run agreement dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Launcher, first-run dialog, agree, and the login screen a second later. */
    private LoginActivity toLogin() throws Exception {
        launch();
        click(dialogRoot(), R.id.tuikit_dialog_positive);
        idleFor(1);
        return open(LoginActivity.class);
    }

    private void assertToast(int text) {
        // Runs posted work first, since a toast may be shown from a posted task.
        idle();
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private void loginWithPassword(LoginActivity login, String phone, String password) throws Exception {
        type(root(login), R.id.et_phone, phone);
        type(root(login), R.id.et_password, password);
        tick(root(login), R.id.act_login_read_check_box);
        click(root(login), R.id.frag_register_commit_btn);
        // MainActivity being started is what marks the login as successful.
        started(MainActivity.class);
    }

    /** Taps "get code" and waits for the server to make one up. */
    private String requestCode(View root, int button, String phone) throws Exception {
        click(root, button);
        // The server keeps the code it generates per phone number, and the test reads it from the
        // Store instead of an SMS.
        Backend.idleUntil(() -> server.store.smsCode(phone) != null);
        return server.store.smsCode(phone);
    }

    @Test
    public void firstRunAgreementLinksOpenTheServerTextsAndAgreeGoesToLoginAfterASecond() throws Exception {
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tuikit_dialog_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The agreement text holds two links; the second must open the page whose body equals the
        // server's yinsixieyi config entry.
        assertEquals(2, links.length);
        // The click is repeated until some screen has started, so a first click that starts
        // nothing does not fail the test.
        Backend.idleUntil(() -> {
            links[1].onClick(content);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        SystemMessageActivity page = open(SystemMessageActivity.class);
        assertEquals(server.store.config.get("yinsixieyi"), ((TextView) page.findViewById(R.id.system_message_content)).getText().toString());

        click(dialogRoot(), R.id.tuikit_dialog_positive);
        assertFalse(dialog.isShowing());
        // Agreeing starts nothing at once; the login screen only follows after the second passes.
        assertNull(shadowOf(app).peekNextStartedActivity());
        idleFor(1);
        started(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() throws Exception {
        Activity splash = launch();
        click(dialogRoot(), R.id.tuikit_dialog_negative);
        assertTrue(splash.isFinishing());
        // Two seconds pass with no new screen, so refusing must not fall through to the delayed
        // login screen.
        idleFor(2);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void passwordLoginChecksEachFieldThenLandsOnMain() throws Exception {
        Store.User user = server.store.addUser("13800000001", "secret", "Li");
        View root = root(toLogin());
        // Each press with one more field filled must raise the toast for the next missing item:
        // phone, then password, then the unticked agreement.
        click(root, R.id.frag_register_commit_btn);
        assertToast(R.string.input_msg_mobile_number);
        type(root, R.id.et_phone, "13800000001");
        click(root, R.id.frag_register_commit_btn);
        assertToast(R.string.input_hint_password);
        type(root, R.id.et_password, "secret");
        click(root, R.id.frag_register_commit_btn);
        assertToast(R.string.login_check_error_prompt);
        tick(root, R.id.act_login_read_check_box);
        click(root, R.id.frag_register_commit_btn);
        started(MainActivity.class);
        // The IM login must use the user's txCode from the server as its user id.
        assertEquals(user.txCode, V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void aKnownAccountOnANewDeviceVerifiesBySmsCode() throws Exception {
        Store.User user = server.store.addUser("13800000002", "secret", "Wang");
        Store.Device other = new Store.Device();
        other.code = "other-phone";
        // Logging the user in on another device first is what the test relies on to bring up the
        // SMS verification popup here.
        server.store.login(user, other);
        LoginActivity login = toLogin();
        type(root(login), R.id.et_phone, "13800000002");
        type(root(login), R.id.et_password, "secret");
        tick(root(login), R.id.act_login_read_check_box);
        click(root(login), R.id.frag_register_commit_btn);
        View[] popup = new View[1];
        Backend.idleUntil(() -> {
            // The popup is found by searching every window root for the code field, not through
            // ShadowDialog.
            List<View> views = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
            for (View v : views) if (v.findViewById(R.id.verify_et_code) != null) popup[0] = v;
            return popup[0] != null;
        });
        type(popup[0], R.id.verify_et_code, requestCode(popup[0], R.id.verify_tv_send_code, "13800000002"));
        click(popup[0], R.id.verify_tv_submit);
        started(MainActivity.class);
        assertEquals(user.txCode, V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void smsCodeLoginCountsDownOnTheButtonAndLandsOnMain() throws Exception {
        Store.User user = server.store.addUser("13800000003", "secret", "Zhao");
        click(root(toLogin()), R.id.tv_yanzhengcode_login);
        View root = root(open(LoginVerifyActivity.class));
        TextView button = root.findViewById(R.id.tv_get_code);
        type(root, R.id.et_user_phone, "13800000003");
        String code = requestCode(root, R.id.tv_get_code, "13800000003");
        // After a code is sent, the button must count down with text ending "s后重试" and stop being
        // clickable.
        Backend.idleUntil(() -> button.getText().toString().endsWith("s后重试"));
        assertFalse(button.isClickable());
        type(root, R.id.et_register_verification_code, code);
        tick(root, R.id.act_login_verify_read_check_box);
        click(root, R.id.act_login_verify_commit_btn);
        started(MainActivity.class);
        assertEquals(user.txCode, V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        LoginActivity login = toLogin();
        click(root(login), R.id.tv_regist);
        RegisterActivity register = open(RegisterActivity.class);
        View root = root(register);
        type(root, R.id.frag_register_phone, "13800000004");
        type(root, R.id.frag_register_code, requestCode(root, R.id.frag_register_get_code, "13800000004"));
        type(root, R.id.frag_register_password, "newpass");
        tick(root, R.id.frag_register_read_check_box);
        click(root, R.id.frag_register_commit_btn);
        // The register screen must finish on success, and the new user must then exist in the
        // Store.
        Backend.idleUntil(register::isFinishing);
        assertNotNull(server.store.userByPhone("13800000004"));
        // Back on the earlier login screen, the new account must log in with the password just
        // set.
        loginWithPassword(login, "13800000004", "newpass");
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithTheNewOne() throws Exception {
        server.store.addUser("13800000005", "old", "Sun");
        LoginActivity login = toLogin();
        click(root(login), R.id.tv_forget_password);
        PersonForgetPasswordActivity reset = open(PersonForgetPasswordActivity.class);
        View root = root(reset);
        type(root, R.id.forget_password_phone, "13800000005");
        type(root, R.id.forget_password_code, requestCode(root, R.id.forget_password_get_code, "13800000005"));
        type(root, R.id.forget_password_password, "renewed");
        click(root, R.id.forget_password_commit_btn);
        // The reset screen must finish on success, and the login that follows proves the server
        // took the new password.
        Backend.idleUntil(reset::isFinishing);
        loginWithPassword(login, "13800000005", "renewed");
    }

    @Test
    public void aStoredTokenLandsOnMainWithoutTheLoginScreen() throws Exception {
        // Signs the user in before launch and re-initialises AccountManager, so the launcher must
        // go straight to MainActivity with no agreement dialog.
        Store.User user = Backend.signIn(server, "13800000006");
        AccountManager.instance().init(app);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        started(MainActivity.class);
        assertEquals(user.txCode, V2TIMManager.getInstance().getLoginUser());
        // Two more seconds pass with no further screen, so no delayed switch to the login screen
        // fires after a stored-token start.
        idleFor(2);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
