// Stand-in for Huawei's HMS push SDK (served by no registry): the members the app calls. getToken
// hands out one token per app id until it is deleted; nothing is pushed.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HmsInstanceId {
    private static final Map<String, String> TOKENS = new HashMap<>();

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /**
     * Returns at once; the HMS call blocks on the network.
     */
    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) throw new ApiException("no app id");
        synchronized (TOKENS) {
            return TOKENS.computeIfAbsent(appId + "/" + scope, k -> "hms-" + UUID.randomUUID());
        }
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) throw new ApiException("no app id");
        synchronized (TOKENS) {
            TOKENS.remove(appId + "/" + scope);
        }
    }
}
