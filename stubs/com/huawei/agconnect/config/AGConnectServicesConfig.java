// Stand-in for Huawei's AGConnect config (served by no registry): reads values by path, such as
// "client/app_id", from the assets file agconnect-services.json, as the real one does; "" when absent.
package com.huawei.agconnect.config;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class AGConnectServicesConfig {
    private final JsonElement config;

    private AGConnectServicesConfig(JsonElement config) {
        this.config = config;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            return new AGConnectServicesConfig(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return new AGConnectServicesConfig(null);
        }
    }

    public String getString(String path) {
        JsonElement e = config;
        for (String key : path.split("/")) e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(key) : null;
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }
}
