// Stand-in for Oppo's Heytap push SDK (served by no registry): the callback of a register.
package com.heytap.msp.push.callback;

/**
 * The SDK's interface has more callbacks than these two.
 */
public interface ICallBackResultService {
    /** code 0 and the registration id when registered. */
    void onRegister(int code, String registerID);

    void onUnRegister(int code);
}
