// Stand-in for the HTTP client library's callback (com.tencent.RxRetrofitHttp): the answer or the
// failure of a request, on the main thread.
package com.tencent.RxRetrofitHttp.callback;

import com.tencent.RxRetrofitHttp.exception.ApiException;

public abstract class CallBack<T> {
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
