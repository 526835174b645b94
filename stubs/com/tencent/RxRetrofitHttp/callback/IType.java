// Stand-in for the HTTP client library's type holder (com.tencent.RxRetrofitHttp).
package com.tencent.RxRetrofitHttp.callback;

import java.lang.reflect.Type;

public interface IType<T> {
    Type getType();
}
