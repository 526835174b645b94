// Stand-in for the HTTP client library (com.tencent.RxRetrofitHttp, served by no registry): the
// members the app calls, doing real HTTP through OkHttp.
package com.tencent.RxRetrofitHttp;

import android.content.Context;

import com.tencent.RxRetrofitHttp.request.PostRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public final class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();
    private final Map<String, String> commonHeaders = new ConcurrentHashMap<>();
    private final OkHttpClient client = new OkHttpClient();
    private String baseUrl = setting("http.baseUrl");
    private Context context;

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    /** Called at start: the context that holds the stored token; the base URL comes from the settings. */
    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    public static PostRequest<String> post(String path) {
        return new PostRequest<>(path);
    }

    /** A value of backend.properties, the settings shared with the server stand-in. */
    public static String setting(String key) {
        Properties p = new Properties();
        try (InputStream in = EasyHttp.class.getResourceAsStream("/backend.properties")) {
            p.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("backend.properties missing", e);
        }
        return p.getProperty(key);
    }
}
