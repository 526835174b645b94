// Stand-in for the HTTP client library's generic type lookups (com.tencent.RxRetrofitHttp): they
// read the type argument of a class's generic superclass, as in new ResultWrapper<X>(){}.
package com.tencent.RxRetrofitHttp.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Utils {
    /** The first type argument of cls's generic superclass, or Object when it has none. */
    public static Type findNeedClass(Class<?> cls) {
        Type superType = cls.getGenericSuperclass();
        return superType instanceof ParameterizedType ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
    }

    /** cls's generic superclass, with its type arguments. */
    public static Type findRawType(Class<?> cls) {
        return cls.getGenericSuperclass();
    }

    /** The class of type argument i of type, or Object when it has none. */
    public static Class<?> getClass(Type type, int i) {
        if (!(type instanceof ParameterizedType)) return Object.class;
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
        if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
        return arg instanceof Class ? (Class<?>) arg : Object.class;
    }
}
