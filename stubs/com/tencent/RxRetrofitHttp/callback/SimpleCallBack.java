// Stand-in for the HTTP client library's simple callback (com.tencent.RxRetrofitHttp).
package com.tencent.RxRetrofitHttp.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
