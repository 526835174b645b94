// Stand-in for the HTTP client library's POST request (com.tencent.RxRetrofitHttp): a form POST,
// multipart when uploading, over OkHttp; the answer reaches the callback on the main thread.
package com.tencent.RxRetrofitHttp.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds a POST against EasyHttp's base URL with the common headers, then the optional Token and
 * TimeStamp headers, enqueues it on the shared OkHttp client, and posts success or failure to the
 * main thread.
 */
public class PostRequest<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String path;
    private final HttpParams params = new HttpParams();
    private boolean accessToken;
    private boolean timeStamp;
    private boolean upload;

    public PostRequest(String path) {
        this.path = path;
    }

    public PostRequest<T> params(HttpParams params) {
        this.params.put(params);
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Sends the token stored at login (preferences "token") as the "Token" header. */
    public PostRequest<T> accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    /** Sends the time of the request as the "TimeStamp" header. */
    public PostRequest<T> timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public PostRequest<T> setUpload(boolean upload) {
        this.upload = upload;
        return this;
    }

    public void execute(final CallBack<T> callBack) {
        EasyHttp http = EasyHttp.getInstance();
        Request.Builder request = new Request.Builder()
                .url(HttpUrl.get(http.getBaseUrl()).resolve(path))
                .post(body());
        for (Map.Entry<String, String> e : http.getCommonHeaders().entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        if (accessToken && http.getContext() != null) {
            String token = SharedPreferencesUtils.getString(http.getContext(), "token", "");
            if (!TextUtils.isEmpty(token)) request.header("Token", token);
        }
        if (timeStamp) request.header("TimeStamp", String.valueOf(System.currentTimeMillis()));
        http.getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code -1 marks a request with no answer, and a failed body read in onResponse
                // also ends here.
                MAIN.post(() -> callBack.onError(new ApiException(e, -1)));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String text = r.body().string();
                    if (r.isSuccessful()) {
                        // The body string is cast to T unchecked; EasyHttp.post makes T String.
                        MAIN.post(() -> callBack.onSuccess((T) text));
                    } else {
                        ApiException e = new ApiException(new IOException("HTTP " + r.code() + " " + path), r.code());
                        MAIN.post(() -> callBack.onError(e));
                    }
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private RequestBody body() {
        if (!upload) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParams.entrySet()) form.add(e.getKey(), e.getValue());
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.urlParams.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
        for (Map.Entry<String, HttpParams.FileWrapper> e : params.fileParams.entrySet()) {
            HttpParams.FileWrapper f = e.getValue();
            multipart.addFormDataPart(e.getKey(), f.fileName, f.body(MAIN));
        }
        return multipart.build();
    }
}
