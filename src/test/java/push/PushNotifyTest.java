/*
 * Drives the app's push path end to end against a local backend started by Backend.start, whose IM
 * service answers HTTP under /im/. logIn creates a user, logs in through LoginManagerKit and waits
 * until the SDK's login user and the push initializer's listener are both in place. receiveText
 * then logs in a second account over HTTP and sends a text, waiting until the test's own listener
 * hears it. The three tests check three things: with the process marked cached, a notification
 * appears and opens the chat; with MainActivity running, no notification appears; with the maker
 * set to HUAWEI, the IM server records a push config whose token starts with hms-.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.midaza.fanyou.ui.modules.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.component.account.LoginManagerKit;
import com.tencent.qcloud.tim.uikit.component.network.Backend;
import com.tencent.qcloud.tim.uikit.component.network.request.UserParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;
import backend.Store;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import push.platform.PushInitializer;

/** New messages notified while the app is in the background, and the push token handed to the IM. */
@RunWith(RobolectricTestRunner.class)
public class PushNotifyTest {
    private BackendServer server;
    private Store.User me;
    /**
     * Set by the IM listener added in logIn and polled by idleUntil in receiveText.
     */
    private boolean received;
    /**
     * Only the tests that start MainActivity set this, so tearDown checks it for null.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // The activity is taken down before the SDK is uninitialised, so the next test logs in
        // from a fresh SDK state. tearDown assumes logIn ran, because server must be non-null.
        if (main != null) main.pause().stop().destroy();
        V2TIMManager.getInstance().unInitSDK();
        server.stop();
    }

    /** The app's user logged in through the login flow, with a listener that hears each new message. */
    private void logIn() throws Exception {
        server = Backend.start();
        me = server.store.addUser("13900000001", "secret", "Li");
        // The phone and password are the ones just stored, and device-1 is the device code sent
        // with the login.
        LoginManagerKit.instance().login(UserParams.login("13900000001", "secret", "device-1"));
        // Waits for both conditions. The SDK must report the user's txCode as logged in, and the
        // PushInitializer listener must be in TUIKit's static listener list, read by reflection.
        Backend.idleUntil(() -> me.txCode.equals(V2TIMManager.getInstance().getLoginUser())
                && ReflectionHelpers.<List<?>>getStaticField(TUIKit.class, "sIMEventListeners").contains(PushInitializer.getImEventListener()));
        // Added after the wait, so this listener only flips received for messages that arrive
        // later.
        TUIKit.addIMEventListener(new IMEventListener() {
            @Override
            public void onNewMessage(V2TIMMessage msg) {
                received = true;
            }
        });
    }

    /** Another account sends the user a text through the IM service. */
    private void receiveText(String text) throws Exception {
        // The sender's nick, Wang, is what the background test expects as the notification title.
        Store.User other = server.store.addUser("13900000002", "pw", "Wang");
        server.store.login(other, new Store.Device());
        // replaceAll swaps the whole answer for capture group 1. For example,
        // {"code":0,"session":"abc"} becomes abc. If nothing matches, the body is left unchanged.
        String session = post("login", "{\"userID\":\"" + other.txCode + "\",\"userSig\":\"" + other.userSig + "\"}").replaceAll(".*\"session\":\"([^\"]+)\".*", "$1");
        // The text is spliced into the JSON unescaped, so callers pass plain words without quotes
        // or backslashes. elemType 1 marks a text element.
        post("send", "{\"session\":\"" + session + "\",\"userID\":\"" + me.txCode + "\",\"elemType\":1,\"text\":\"" + text + "\"}");
        Backend.idleUntil(() -> received);
    }

    /**
     * Posts JSON to the given /im/ path on the backend's loopback port with a new OkHttpClient
     * each call, and returns the answer body as text.
     */
    private String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/im/" + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /**
     * Robolectric's shadow NotificationManager returns every notification posted so far in this
     * test.
     */
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageInTheBackgroundNotifiesAndOpensTheChat() throws Exception {
        logIn();
        Context app = RuntimeEnvironment.getApplication();
        // Replaces the running-process list with one entry for the app's own package and pid.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), new String[]{app.getPackageName()});
        // IMPORTANCE_CACHED means the app is not in the foreground for anything that reads
        // processes through ActivityManager.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        receiveText("hello");
        // The first posted notification is expected to carry the sender's nick as title and the
        // message as text.
        Notification n = notifications().get(0);
        assertEquals("Wang", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello", n.extras.getString(Notification.EXTRA_TEXT));
        // Firing the content intent makes Robolectric record the activities it starts.
        n.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Any MainActivity starts are skipped to reach the next activity. If none follows, opened
        // is null and the assertion below fails with an exception.
        while (opened != null && opened.getComponent().getClassName().equals(MainActivity.class.getName())) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("com.midaza.fanyou.ui.modules.chat.ChatActivity", opened.getComponent().getClassName());
        // The serialized chatInfo's id field must equal the sender's txCode, read by reflection.
        assertEquals(server.store.userByPhone("13900000002").txCode, ReflectionHelpers.getField(opened.getSerializableExtra("chatInfo"), "id"));
    }

    @Test
    public void messageInTheForegroundDoesNotNotify() throws Exception {
        logIn();
        // setup drives MainActivity to resumed, so here the app is in the foreground without any
        // process faking.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        receiveText("hello");
        // The message was already heard by the listener, so an empty list means it was delivered
        // but not notified.
        assertTrue(notifications().isEmpty());
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void huaweiTokenReachesTheImOfflinePushConfig() throws Exception {
        // With LazyApplication ON for this test, the maker is faked before anything first asks for
        // the application.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.idleUntil(() -> {
            // The map is read under the same lock on server.store that BackendServer holds while
            // it handles a request.
            synchronized (server.store) {
                return server.im.pushConfigs.containsKey(me.txCode);
            }
        });
        synchronized (server.store) {
            // Element 1 of the stored entry is expected to be the push token, prefixed hms-.
            assertTrue(((String) server.im.pushConfigs.get(me.txCode)[1]).startsWith("hms-"));
        }
    }
}
