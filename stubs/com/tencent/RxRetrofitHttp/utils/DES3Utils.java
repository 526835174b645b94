// Stand-in for the HTTP client library's 3DES decoder (com.tencent.RxRetrofitHttp): the response's
// data field is base64 of DESede/ECB/PKCS5 cipher text, under the key of setting des3.key
// (backend.properties), which the server stand-in encodes with.
package com.tencent.RxRetrofitHttp.utils;

import com.tencent.RxRetrofitHttp.EasyHttp;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DES3Utils {
    public static String decode(String encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        byte[] key = EasyHttp.setting("des3.key").getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }
}
