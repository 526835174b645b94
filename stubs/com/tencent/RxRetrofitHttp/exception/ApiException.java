// Stand-in for the HTTP client library's failure (com.tencent.RxRetrofitHttp): a cause and a code
// (the server's code, the HTTP status, or -1 when the request got no answer).
package com.tencent.RxRetrofitHttp.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
