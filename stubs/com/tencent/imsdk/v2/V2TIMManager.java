// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
// The service is reached at the app's server address (the HTTP client stand-in's base URL) under
// im/; each login long-polls im/poll for its events, which reach the listeners on the main thread.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.RxRetrofitHttp.EasyHttp;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class V2TIMManager {
    /** The code of a call made without a login, and of a network failure. */
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014, ERR_SDK_NET = 9501;
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS).build();
    private final ExecutorService io = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "imsdk");
        t.setDaemon(true);
        return t;
    });
    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager();
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();
    private volatile String session, loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return INSTANCE.friendshipManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return INSTANCE.groupManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return INSTANCE.offlinePushManager;
    }

    /**
     * This stub returns true and uses neither argument. The real SDK initializes itself with the
     * context and the app ID, and can report failure.
     */
    public boolean initSDK(Context context, int sdkAppID) {
        return true;
    }

    /** Ends the login, if any, without asking the service. */
    public void unInitSDK() {
        session = null;
        loginUser = null;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) sdkListeners.add(listener);
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    /** Logs in with the user sig that the app's server handed out for userID. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("userID", userID);
        body.put("userSig", userSig);
        call("login", body, JsonObject.class, new V2TIMValueCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject answer) {
                session = answer.get("session").getAsString();
                loginUser = userID;
                String polled = session;
                io.execute(() -> poll(polled));
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        String ended = session;
        unInitSDK();
        if (ended == null) {
            if (callback != null) main.post(callback::onSuccess);
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("session", ended);
        post("logout", body, Void.class, unit(callback));
    }

    /** The user logged in, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        call("users", Map.of("userIDs", userIDList), new com.google.gson.reflect.TypeToken<List<V2TIMUserFullInfo>>() {}.getType(), callback);
    }

    /** A call of the login user's session (or the login itself): the answer's data as type, on the main thread. */
    <T> void call(String path, Map<String, Object> body, Type type, V2TIMValueCallback<T> callback) {
        if (!path.equals("login") && session == null) {
            main.post(() -> callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        Map<String, Object> withSession = new HashMap<>(body);
        withSession.put("session", session);
        post(path, withSession, type, callback);
    }

    private <T> void post(String path, Map<String, Object> body, Type type, V2TIMValueCallback<T> callback) {
        io.execute(() -> {
            try {
                JsonObject answer = request(path, body);
                int code = answer.get("code").getAsInt();
                if (code != 0) {
                    String desc = answer.get("desc").getAsString();
                    main.post(() -> callback.onError(code, desc));
                    return;
                }
                JsonElement data = answer.get("data");
                T value = data == null || data.isJsonNull() ? null : gson.fromJson(data, type);
                main.post(() -> callback.onSuccess(value));
            } catch (IOException | RuntimeException e) {
                main.post(() -> callback.onError(ERR_SDK_NET, String.valueOf(e)));
            }
        });
    }

    private JsonObject request(String path, Map<String, Object> body) throws IOException {
        HttpUrl url = HttpUrl.get(EasyHttp.getInstance().getBaseUrl()).resolve("/im/" + path);
        Request request = new Request.Builder().url(url).post(RequestBody.create(gson.toJson(body), JSON)).build();
        try (Response response = http.newCall(request).execute()) {
            return gson.fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Fetches the session's events while it is the current login; a kick ends the login. */
    private void poll(String polled) {
        Map<String, Object> body = new HashMap<>();
        body.put("session", polled);
        while (polled.equals(session)) {
            try {
                JsonObject answer = request("poll", body);
                if (answer.get("code").getAsInt() != 0) return;
                for (JsonElement e : answer.getAsJsonArray("data")) {
                    JsonObject event = e.getAsJsonObject();
                    main.post(() -> dispatch(polled, event));
                }
            } catch (IOException | RuntimeException e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private void dispatch(String polled, JsonObject event) {
        if (!polled.equals(session)) return;
        switch (event.get("type").getAsString()) {
            case "message":
                messageManager.onNewMessage(gson.fromJson(event.get("msg"), V2TIMMessage.class));
                break;
            case "revoke":
                messageManager.onRevoked(event.get("msgID").getAsString());
                break;
            case "kicked":
                unInitSDK();
                for (V2TIMSDKListener l : sdkListeners) l.onKickedOffline();
                break;
            default:
                break;
        }
    }

    static V2TIMValueCallback<Void> unit(V2TIMCallback callback) {
        return new V2TIMValueCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        };
    }

    static Map<String, byte[]> bytes(Map<String, String> values) {
        if (values == null) return null;
        Map<String, byte[]> out = new HashMap<>();
        for (Map.Entry<String, String> e : values.entrySet()) out.put(e.getKey(), e.getValue() == null ? null : e.getValue().getBytes(StandardCharsets.UTF_8));
        return out;
    }
}
