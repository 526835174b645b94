// Stand-in for the HTTP client library's upload progress callback (com.tencent.RxRetrofitHttp),
// told on the main thread.
package com.tencent.RxRetrofitHttp.body;

public abstract class UIProgressResponseCallBack {
    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
