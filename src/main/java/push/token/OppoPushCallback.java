/*
 * Receives the push library's registration results. On code 0 it hands the registerID to
 * PushTokenStore for the IM SDK; any other code, like an unregistration, is only logged.
 */
package push.token;

import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO（Heytap）推送注册的结果：注册成功后把 registerID 作为 token 交给 IM
 */
public class OppoPushCallback implements ICallBackResultService {
    private static final String TAG = "OppoPushCallback";

    @Override
    public void onRegister(int code, String registerID) {
        Log.i(TAG, "onRegister, code = " + code);
        if (code == 0) {
            PushTokenStore.getInstance().setPushTokenToTIM(registerID, 3);
        }
    }

    @Override
    public void onUnRegister(int code) {
        Log.i(TAG, "onUnRegister, code = " + code);
    }
}
