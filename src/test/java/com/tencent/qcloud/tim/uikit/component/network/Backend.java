package com.tencent.qcloud.tim.uikit.component.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.qcloud.tim.uikit.base.ActivityStackManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;
import backend.Store;

/** Test helper: the server stand-in in-process on a free loopback port, and waits for callbacks. */
public class Backend {
    /**
     * Port 0 lets the OS pick a free port. The base URL then points every API call at it.
     */
    public static BackendServer start() throws Exception {
        // Each test is a fresh app start: no screen of an earlier test is still open.
        ReflectionHelpers.<List<?>>getField(ActivityStackManager.getInstance(), "activities").clear();
        // screens of earlier tests, never destroyed under Robolectric, leave the (static) activity stack
        ActivityStackManager stack = ActivityStackManager.getInstance();
        while (stack.getCurrentActivity() != null) stack.onActivityDestroyed(stack.getCurrentActivity());
        BackendServer server = new BackendServer(new Store(), 0).start();
        EasyHttp.init(RuntimeEnvironment.getApplication());
        EasyHttp.getInstance().setBaseUrl("http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** A registered user whose session token is stored as the app stores it at login. */
    public static Store.User signIn(BackendServer server, String phone) {
        // Every signed-in user gets password "pw" and nickname "Nick" plus the phone.
        Store.User u = server.store.addUser(phone, "pw", "Nick" + phone);
        Store.Device d = new Store.Device();
        d.code = "device";
        // Saved under "token", the key the app reads at start.
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", server.store.login(u, d));
        return u;
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails the test, instead of returning with the condition false.
        assertTrue("no answer in time", done.getAsBoolean());
    }

    /**
     * Blocks until the callback has answered once. Result holds the value or the error; the other
     * stays null.
     */
    public static <T> Result<T> await(Consumer<CallBack<T>> call) throws InterruptedException {
        Result<T> result = new Result<>();
        call.accept(result);
        idleUntil(() -> result.done);
        return result;
    }

    /**
     * done is set last in both callbacks, so value and error are set by the time the wait sees it.
     */
    public static class Result<T> extends CallBack<T> {
        public T value;
        public ApiException error;
        boolean done;

        @Override
        public void onError(ApiException e) {
            error = e;
            done = true;
        }

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }
    }
}
