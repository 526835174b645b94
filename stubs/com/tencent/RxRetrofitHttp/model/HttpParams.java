// Stand-in for the HTTP client library's request parameters (com.tencent.RxRetrofitHttp): form
// fields and files to upload, each file with its progress callback.
package com.tencent.RxRetrofitHttp.model;

import android.os.Handler;

import com.tencent.RxRetrofitHttp.body.UIProgressResponseCallBack;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Collects form fields as strings and files by part name; body() streams each file and posts its
 * progress to a handler.
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
    public final LinkedHashMap<String, FileWrapper> fileParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        urlParams.put(key, String.valueOf(value));
    }

    public void put(Map<String, String> values) {
        urlParams.putAll(values);
    }

    public void put(HttpParams params) {
        urlParams.putAll(params.urlParams);
        fileParams.putAll(params.fileParams);
    }

    public void put(String key, File file, String fileName, UIProgressResponseCallBack callBack) {
        fileParams.put(key, new FileWrapper(file, fileName, callBack));
    }

    @Override
    public String toString() {
        return "HttpParams{" + urlParams + ", files=" + fileParams.keySet() + "}";
    }

    public static class FileWrapper {
        public final File file;
        public final String fileName;
        final UIProgressResponseCallBack callBack;

        FileWrapper(File file, String fileName, UIProgressResponseCallBack callBack) {
            this.file = file;
            this.fileName = fileName;
            this.callBack = callBack;
        }

        /** The file's bytes, with the progress told on the handler's thread as they are written. */
        public RequestBody body(final Handler handler) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.get("application/octet-stream");
                }

                @Override
                public long contentLength() {
                    return file.length();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    long total = file.length(), written = 0, n;
                    try (Source source = Okio.source(file)) {
                        Buffer buffer = new Buffer();
                        // If each read fills 8192 bytes, a 20000-byte file posts 8192, 16384 and
                        // 20000, and only the last has done true.
                        while ((n = source.read(buffer, 8192)) != -1) {
                            sink.write(buffer, n);
                            written += n;
                            final long done = written;
                            if (callBack != null) handler.post(() -> callBack.onUIResponseProgress(done, total, done == total));
                        }
                    }
                }
            };
        }
    }
}
