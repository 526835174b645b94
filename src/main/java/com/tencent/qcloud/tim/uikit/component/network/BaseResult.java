/*
 * Holds a response whose payload is kept as plain text, not parsed into an object. Both
 * constructors parse at once through obtain, which decodes the envelope and then calls the
 * parseData override below.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import app.util.GsonUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * data 以字符串形式保存的结果
 */
public class BaseResult extends ResultWrapper<String> {
    public BaseResult(String jsonString) {
        super();
        // obtain runs during construction, so parseData cannot rely on fields declared in any
        // subclass of BaseResult.
        obtain(jsonString);
    }

    public BaseResult(String tag, String jsonString) {
        super(tag);
        obtain(jsonString);
    }

    @Override
    public void parseData(String jsonString) throws JSONException {
        Log.i(TAG, "BaseResult ---->  parseData" + "====" + " 解密后数据体：" + jsonString);
        if (StringUtil.isJSONObject(jsonString)) {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(mDataTag)) {
                data = jsonObject.getString(mDataTag);
            } else {
                // Without the tag, a decoded object such as {"a":"x"} leaves data null and maps a
                // to x in mCustomInfos.
                Map<String, String> map = GsonUtil.INSTANCE.fromJsonOrNullType(jsonString, new TypeToken<Map<String, String>>() {}.getType());
                if (map != null) {
                    mCustomInfos.putAll(map);
                }
                Log.d(TAG, "parseData: " + map);
            }
        } else if ("data".equals(mDataTag)) {
            data = jsonString;
        }
    }
}
