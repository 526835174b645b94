/*
 * Robolectric tests for the "me" tab and the screens its rows open, run against the in-process
 * server and the IM SDK. setUp registers a user in the server store, logs in through
 * LoginManagerKit and waits for both the IM login and the queued start of the next screen, then
 * drains the queue of started intents. Each screen is built through open(), which keeps its
 * controller in screens so that tearDown can destroy it. Row clicks only queue intents, so
 * startedOf picks out the wanted one and open() builds the activity from it. Every wait polls
 * Backend.idleUntil against the views or the server store.
 */
package com.midaza.fanyou.ui.modules.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midaza.fanyou.R;
import com.midaza.fanyou.ui.modules.MainActivity;
import com.midaza.fanyou.ui.modules.account.LoginActivity;
import com.midaza.fanyou.ui.modules.chat.ChatActivity;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.Backend;
import com.tencent.qcloud.tim.uikit.component.network.ResultWrapper;
import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;
import com.tencent.qcloud.tim.uikit.component.network.api.UserAPI;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.login.DeviceUtils;
import backend.BackendServer;
import backend.Store;

/** The me tab and the screens its rows open, after a signed-in start against the server and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * One phone number serves the seeded user, the SMS code lookup in the device test and the
     * direct logins in logsIn.
     */
    private static final String PHONE = "13900000008";
    private BackendServer server;
    private Application app;
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        // Must come first: it empties the activity stack and points EasyHttp at this server, and
        // the login below goes through EasyHttp.
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // The store record is kept so tests can set fields on it before a screen loads, and can
        // read back what the server wrote (avatar, devices, stopped).
        user = server.store.addUser(PHONE, "secret", "Li");
        // Set on the store record before login, so it is what the server serves and what
        // meTabShowsTheSignedInUser expects.
        user.sign = "hello";
        // Uses the same device id as logsIn, so both log in from the same device.
        LoginManagerKit.instance().login(UserParams.login(PHONE, "secret", DeviceUtils.getDeviceUniqueId(app)));
        // Returns only once the IM has a login user and login has queued a screen start; the while
        // loop below then drops all queued intents so tests see only starts of their own.
        Backend.idleUntil(() -> V2TIMManager.getInstance().getLoginUser() != null && shadowOf(app).peekNextStartedActivity() != null);
        while (started() != null) ;
    }

    @After
    public void tearDown() {
        // ButterKnife's click debounce re-enables clicks from a posted runnable: run it.
        shadowOf(Looper.getMainLooper()).idle();
        // Only screens built with open() are listed here; screens that were only started as
        // intents were never created and need no teardown.
        screens.forEach(c -> c.pause().stop().destroy());
        // The IM SDK is shut before the server, the reverse of the order setUp brought them up.
        V2TIMManager.getInstance().unInitSDK();
        server.stop();
    }

    /**
     * Removes and returns the oldest queued start, or null when the queue is empty, so each call
     * consumes one intent.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls until an intent for the given class turns up, dropping intents for other screens on
     * the way. For example, with [MainActivity, ChatActivity] queued and ChatActivity asked for,
     * the first is discarded and the second returned. Fails through idleUntil's assertion after 10
     * s.
     */
    private Intent startedOf(Class<?> screen) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        Backend.idleUntil(() -> {
            // The loop stops as soon as a match is found, so later intents stay queued for the
            // next call.
            for (Intent i; found.get() == null && (i = started()) != null; ) {
                if (screen.getName().equals(i.getComponent().getClassName())) found.set(i);
            }
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * Controllers of every activity opened in the current test, in opening order.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() moves the activity through create, start and resume, so its views are ready when
        // it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Opens the main screen, switches to the me tab and returns once the nickname set in setUp
     * ("Li") is shown, which means the profile has loaded.
     */
    private MainActivity meTab() throws InterruptedException {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.main_tab_mine).performClick();
        Backend.idleUntil(() -> "Li".contentEquals(text(main, R.id.frag_my_user_nickname_txt)));
        return main;
    }

    /** Clicks the row on a fresh screen and opens the screen it starts. */
    private <T extends Activity> T click(Activity from, int row, Class<T> screen) throws InterruptedException {
        // The click only queues a start; building the screen from that intent keeps the intent's
        // extras.
        from.findViewById(row).performClick();
        return open(screen, startedOf(screen));
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static CharSequence text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    /** Presses the "confirm" of the latest AlterDialog (its negative button carries the confirm text). */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.common_dialog_btn_negative).performClick();
    }

    /**
     * Reads the private id field of the chat info extra by reflection; getDeclaredField finds only
     * fields declared on the extra's own class, not on its superclasses.
     */
    private static String chatId(Intent chat) throws Exception {
        Field f = chat.getSerializableExtra("chatInfo").getClass().getDeclaredField("id");
        f.setAccessible(true);
        return (String) f.get(chat.getSerializableExtra("chatInfo"));
    }

    /**
     * Calls the login API directly, skipping the UI, with the same device id as setUp. Returns
     * false both for a refusal and for an error response that has no value.
     */
    private boolean logsIn(String password) throws InterruptedException {
        Backend.Result<ResultWrapper<LoginResult>> r = Backend.await(cb -> UserAPI.login(UserParams.login(PHONE, password, DeviceUtils.getDeviceUniqueId(app)), cb));
        return r.value != null && r.value.isSuccess();
    }

    @Test
    public void meTabShowsTheSignedInUser() throws Exception {
        MainActivity main = meTab();
        // The ID row shows the store's code for the user after the "ID: " prefix.
        assertEquals("ID: " + user.code, text(main, R.id.tv_mine_id).toString());
        assertEquals("hello", text(main, R.id.tv_qianming).toString());
    }

    @Test
    public void nicknameAndSignatureChangeShowOnTheMeTab() throws Exception {
        MainActivity main = meTab();
        PersonalDataActivity data = click(main, R.id.frag_my_user_info_root, PersonalDataActivity.class);
        EditText nick = data.findViewById(R.id.act_personal_nickname_edit);
        // Waits for the loaded nickname so the edits happen after the screen has filled in its
        // fields.
        Backend.idleUntil(() -> "Li".contentEquals(nick.getText()));
        nick.setText("Lee");
        ((EditText) data.findViewById(R.id.act_personal_signature_edit)).setText("new sign");
        data.findViewById(R.id.act_personal_save_btn).performClick();
        // Saving goes through the server, so the main screen is polled until it shows the new
        // nickname; the signature is then checked once.
        Backend.idleUntil(() -> "Lee".contentEquals(text(main, R.id.frag_my_user_nickname_txt)));
        assertEquals("new sign", text(main, R.id.tv_qianming).toString());
    }

    @Test
    public void avatarIsPickedAndUploaded() throws Exception {
        // Opened on its own, without going through the me tab.
        PersonalDataActivity data = open(PersonalDataActivity.class, new Intent(app, PersonalDataActivity.class));
        data.findViewById(R.id.act_personal_avatar_root).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_group_report_list);
        // Picks the entry at position 1 (id 1) of the avatar options list; the assertion below
        // shows it starts an ACTION_GET_CONTENT pick.
        options.performItemClick(options.getChildAt(1), 1, 1);
        // The pick is started for a result, so it shows up in the for-result queue and not in
        // started().
        Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Hands back a three-byte temp file as the picked content; receiveResult matches the
        // result to the pick by its intent.
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Passes once the server has stored a non-empty avatar for the user.
        Backend.idleUntil(() -> user.avatar != null && !user.avatar.isEmpty());
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        // Puts 4096 bytes into the cache directory before the settings screen reads its size, so
        // the screen shows 4096 / 1024 = "4.00KB".
        Files.write(new File(app.getCacheDir(), "c").toPath(), new byte[4096]);
        MySettingActivity setting = open(MySettingActivity.class, new Intent(app, MySettingActivity.class));
        assertEquals("4.00KB", text(setting, R.id.act_setting_clear_cache_size_txt).toString());
        setting.findViewById(R.id.act_setting_clear_cache_root).performClick();
        // Checked right after the click with no idling, so the clear and the label update run on
        // the click; an empty cache is shown as "0.00M".
        assertEquals("0.00M", text(setting, R.id.act_setting_clear_cache_size_txt).toString());
        assertFalse(new File(app.getCacheDir(), "c").exists());
    }

    @Test
    public void clearChatHistoryEmptiesTheConversations() throws Exception {
        // The friend exists only in the store and is never logged in; the message goes from the
        // setUp user to the friend's IM id.
        Store.User friend = server.store.addUser("13900000009", "pw", "Wang");
        AtomicReference<Object> sent = new AtomicReference<>();
        // Arguments after the receiver: no group id, priority 0, not online-only, no offline push
        // info.
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("hi"), friend.txCode, null, 0, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    public void onSuccess(V2TIMMessage m) { sent.set(m); }
                    // The description is stored on error too, so the wait ends either way and the
                    // conversation count below decides the outcome.
                    public void onError(int code, String desc) { sent.set(desc); }
                });
        Backend.idleUntil(() -> sent.get() != null);
        // One message to one friend gives exactly one conversation.
        assertEquals(1, conversations());
        MySettingActivity setting = open(MySettingActivity.class, new Intent(app, MySettingActivity.class));
        setting.findViewById(R.id.act_setting_clear_chat_history_txt).performClick();
        confirm();
        Backend.idleUntil(() -> conversations() == 0);
    }

    /**
     * Reads up to 100 conversations from sequence 0 and returns their count, or -1 if the IM
     * reports an error. InterruptedException is wrapped because this is called inside idleUntil
     * lambdas, and a BooleanSupplier cannot throw checked exceptions.
     */
    private int conversations() {
        AtomicReference<Integer> count = new AtomicReference<>();
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            public void onSuccess(V2TIMConversationResult r) { count.set(r.getConversationList().size()); }
            public void onError(int code, String desc) { count.set(-1); }
        });
        try {
            Backend.idleUntil(() -> count.get() != null);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return count.get();
    }

    @Test
    public void loginPasswordChangedWithTheOldOne() throws Exception {
        MySettingActivity setting = open(MySettingActivity.class, new Intent(app, MySettingActivity.class));
        // Reaches the password screen through the settings row, so it opens from the intent that
        // row starts.
        PasswordSettingActivity pwd = click(setting, R.id.act_setting_login_password_modify, PasswordSettingActivity.class);
        ((EditText) pwd.findViewById(R.id.act_password_old_edit)).setText("secret");
        ((EditText) pwd.findViewById(R.id.act_password_new_edit)).setText("secret2");
        pwd.findViewById(R.id.act_password_commit_btn).performClick();
        // The screen finishing is taken as the sign that the change was accepted.
        Backend.idleUntil(pwd::isFinishing);
        // After the change the new password logs in and the old one is refused.
        assertTrue(logsIn("secret2"));
        assertFalse(logsIn("secret"));
    }

    @Test
    public void forgottenPasswordOpensTheSmsReset() throws Exception {
        MySettingActivity setting = open(MySettingActivity.class, new Intent(app, MySettingActivity.class));
        setting.findViewById(R.id.act_setting_login_password_forget).performClick();
        // Only the start of the reset screen is checked; that screen is never built.
        assertNotNull(startedOf(PersonForgetPasswordActivity.class));
    }

    @Test
    public void loginDevicesShownAndTheOtherPhoneLoggedOut() throws Exception {
        // A second device is logged in for the same user directly in the store, so the user has
        // two devices when the screen loads.
        Store.Device other = new Store.Device();
        other.code = "other-phone";
        other.type = "PhoneX";
        server.store.login(user, other);
        DeviceActivity devices = open(DeviceActivity.class, new Intent(app, DeviceActivity.class));
        // Waits until the list of other devices shows the second device's type.
        Backend.idleUntil(() -> text(devices, R.id.act_device_others_txt).toString().contains("PhoneX"));
        devices.findViewById(R.id.act_device_exit_other_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit_other_phone_send_code).performClick();
        // Sending the code makes the server keep an SMS code for PHONE, which the test reads back
        // and types in.
        Backend.idleUntil(() -> server.store.smsCode(PHONE) != null);
        ((EditText) dialog.findViewById(R.id.exit_other_phone_code)).setText(server.store.smsCode(PHONE));
        dialog.findViewById(R.id.exit_other_phone_confirm_btn).performClick();
        // Passes when the store keeps only one device and the screen no longer lists the other
        // one.
        Backend.idleUntil(() -> user.devices.size() == 1 && !text(devices, R.id.act_device_others_txt).toString().contains("PhoneX"));
    }

    @Test
    public void helpIsRead() throws Exception {
        UserHelpActivity help = click(meTab(), R.id.frag_my_help_information, UserHelpActivity.class);
        ListView list = help.findViewById(R.id.act_user_help_list);
        // Waits until the list has one entry per help item in the store, then checks that the
        // first entry contains the first field of the first help item.
        Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == server.store.help.size());
        assertTrue(list.getAdapter().getItem(0).toString().contains(server.store.help.get(0)[0]));
    }

    @Test
    public void officialServiceOpensTheServiceChats() throws Exception {
        MainActivity main = meTab();
        OfficialServiceActivity service = click(main, R.id.ll_gongzhong, OfficialServiceActivity.class);
        // A click listener on the buying-agent row is the test's sign that the service screen has
        // finished loading.
        Backend.idleUntil(() -> service.findViewById(R.id.ll_buying_agent).hasOnClickListeners());
        service.findViewById(R.id.ll_transfer).performClick();
        // The transfer row opens a chat whose id is the service account's IM id.
        assertEquals(server.store.service.txCode, chatId(startedOf(ChatActivity.class)));

        // With the fragment in merchant mode, the same row opens the service chat directly instead
        // of the service screen.
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment)
                .forEach(f -> ((MineFragment) f).setMerchant(true));
        main.findViewById(R.id.ll_gongzhong).performClick();
        assertEquals(server.store.service.txCode, chatId(startedOf(ChatActivity.class)));
    }

    @Test
    public void signOutGoesToTheLoginScreen() throws Exception {
        // Clears earlier log lines so that only logs from this test can match below.
        ShadowLog.clear();
        MySettingActivity setting = open(MySettingActivity.class, new Intent(app, MySettingActivity.class));
        setting.findViewById(R.id.act_setting_sign_out_btn).performClick();
        confirm();
        Intent next = started();
        // Passes if the next queued start is the login screen, or if ARouter logged a navigation
        // to the /app/login path. Only one queued intent is looked at.
        assertTrue(next != null && next.getComponent().getClassName().endsWith(".LoginActivity")
                || ShadowLog.getLogsForTag("ARouter::").stream().anyMatch(l -> l.msg.contains("[/app/login]")));
        // After sign-out the IM no longer has a login user.
        assertEquals(null, V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void cancelledAccountSignsOutAndCannotLogIn() throws Exception {
        MySettingActivity setting = open(MySettingActivity.class, new Intent(app, MySettingActivity.class));
        setting.findViewById(R.id.tv_zhuxiao).performClick();
        confirm();
        // Account cancellation is done once the store marks the user stopped and the IM has logged
        // out.
        Backend.idleUntil(() -> user.stopped && V2TIMManager.getInstance().getLoginUser() == null);
        assertTrue(SharedPreferencesUtils.getString(app, "token", "").isEmpty());
        assertNotNull(startedOf(LoginActivity.class));
        // The cancelled account's original password no longer logs in.
        assertFalse(logsIn("secret"));
    }
}
