/*
 * LoginManagerKit calls these on registered observers at login success and at logout.
 */
package com.tencent.qcloud.tim.uikit.component.account;

public interface AccountObserver {

    void onLogin();

    void onLogout();
}
