/*
 * Empty default bodies for the login and logout callbacks; both methods ignore the given observer
 * and return at once.
 */
package account.observer;

import com.tencent.qcloud.tim.uikit.component.account.AccountObserver;

public final class AccountObserverDefaults {
    public static void onLogin(AccountObserver observer) {
    }

    public static void onLogout(AccountObserver observer) {
    }
}
