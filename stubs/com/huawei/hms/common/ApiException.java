// Stand-in for Huawei's HMS push SDK (served by no registry): the error its token calls throw.
package com.huawei.hms.common;

/**
 * Carries only a message; HMS's carries a Status and its code.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
