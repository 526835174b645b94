// Stand-in for the HTTP client library's success-only callback (com.tencent.RxRetrofitHttp):
// failures are dropped.
package com.tencent.RxRetrofitHttp.callback;

import com.tencent.RxRetrofitHttp.exception.ApiException;

public abstract class SingleCallBack<T> extends SimpleCallBack<T> {
    @Override
    public void onError(ApiException e) {
    }
}
