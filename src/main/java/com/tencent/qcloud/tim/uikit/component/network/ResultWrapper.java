/*
 * Parses the server's JSON envelope into typed fields. obtain reads code, count, msg and error,
 * decodes the data field with DES3Utils.decode into data_json, and hands that text to parseData,
 * which subclasses override to fill data and mCustomInfos. An exception anywhere on that path is
 * stored, not thrown, so isSuccess turns false and failureCause wraps it. getType and getRawType
 * derive types from this.getClass() through Utils, and ConfigAPI creates instances as anonymous
 * subclasses such as new ResultWrapper<ConfigInfo>("peizhi") {}.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.RxRetrofitHttp.callback.IType;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.utils.DES3Utils;
import com.tencent.RxRetrofitHttp.utils.Utils;
import app.util.GsonUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultWrapper<T> implements IType<T> {
    private static final String NAME_COUNT = "count";
    private static final String NAME_MSG = "msg";
    private static final String NAME_ERROR = "error";
    public static final String NAME_DATA = "data";

    private static final String NAME_CODE = "code";
    private static final int CODE_SUCCESS = 0;

    public final String TAG = this.getClass().getSimpleName();

    /**
     * Name of the field inside the decoded payload that supplies data; the payload's other fields
     * can land in mCustomInfos.
     */
    public final String mDataTag;
    public final Map<String, String> mCustomInfos = new HashMap<>();

    /**
     * Starts at -1, so a response with no code field, or one that failed before the code was read,
     * is never a success.
     */
    public int code = -1;
    public int count;
    public String msg;
    public String error;
    public T data;
    public String data_json;
    private Throwable failure;


    public ResultWrapper() {
        this(NAME_DATA);
    }

    public ResultWrapper(@NonNull String dataTag) {
        mDataTag = dataTag;
    }

    @Override
    public Type getType() {
        return Utils.findNeedClass(this.getClass());
    }

    /**
     * @return 真实的类型
     */
    public Type getRawType() {
        return Utils.findRawType(this.getClass());
    }

    /**
     * @param key 自定义字段名
     * @return key 对应的值
     */
    public String getCustomInfo(String key) {
        return mCustomInfos.get(key);
    }


    /**
     * @param jsonObject 不为 null 且一定是 JsonObject
     * @see #parseData(String)
     */
    public void extractCustomInfo(JSONObject jsonObject) {
        // The length check guards the do-while, which calls next() before hasNext(). Keys equal to
        // mDataTag are skipped, and a later extraction overwrites earlier values for the same key.
        if (jsonObject.length() > 0) {
            Iterator<String> it = jsonObject.keys();
            do {
                String key = it.next();
                if (!mDataTag.equals(key)) {
                    String value = jsonObject.optString(key);
                    mCustomInfos.put(key, value);
                }
            } while (it.hasNext());
        }
    }


    /**
     * A success code whose data could not be decoded or parsed is no success.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS && failure == null;
    }

    public ApiException failureCause() {
        // The message prefers msg and falls back to error, and a stored parse failure wins over
        // both. For example, code 3 with msg null and error "x" gives ApiException(Throwable("x"),
        // 3).
        String msg = this.msg == null ? error : this.msg;
        Throwable throwable = failure == null ? new Throwable(msg) : failure;
        return new ApiException(throwable, code);
    }

    /**
     * @param jsonString 从网络返回的原始字符串
     * @return 自己
     */
    public ResultWrapper<T> obtain(String jsonString) {
        Log.e(TAG, "ResultWrapper ---->  obtain" + "====" + " 解密后数据体：" + jsonString);
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            // Each top-level field is optional and keeps its default when missing. getInt throws
            // on a non-numeric value, and the catch turns that into a failure.
            if (jsonObject.has(NAME_CODE)) {
                code = jsonObject.getInt(NAME_CODE);
            }
            if (jsonObject.has(NAME_COUNT)) {
                count = jsonObject.getInt(NAME_COUNT);
            }

            if (jsonObject.has(NAME_MSG)) {
                msg = jsonObject.getString(NAME_MSG);
            }
            if (jsonObject.has(NAME_ERROR)) {
                error = jsonObject.getString(NAME_ERROR);
            }

            if (jsonObject.has(NAME_DATA)) {
                String encryptedData = jsonObject.getString(NAME_DATA);
                // An empty data field becomes a single space in data_json and is never passed to
                // DES3Utils.decode.
                if (TextUtils.isEmpty(encryptedData)) {
                    data_json = " ";
                } else {
                    data_json = DES3Utils.decode(encryptedData);
                }
                parseData(data_json);
            }
        } catch (Exception e) {
            Log.w(TAG, "obtain: " + jsonString, e);
            failure = e;
        }
        return this;
    }

    /**
     * 默认实现：解析 data 对应的数据。
     * 将 data 对应的 JsonString 转化成 {@link #data} 字段
     *
     * @param jsonString data 对应的 Json
     */
    public void parseData(String jsonString) throws JSONException {
        Log.i(TAG, "ResultWrapper ---->  parseData" + "====" + " 解密后数据体：" + jsonString);
        if (StringUtil.isJSONObject(jsonString)) {
            JSONObject json = new JSONObject(jsonString);
            // With the tag "versions", the decoded {"versions":{...},"url":"u"} parses the inner
            // object into data and maps url to u in mCustomInfos.
            if (json.has(mDataTag)) {
                String dataString = json.getString(mDataTag);
                // When Utils reports that the raw type's first type argument is String or a
                // subtype, the tagged value is stored as text and not sent to GsonUtil.
                Class<?> typeArg = Utils.getClass(getRawType(), 0);
                if (String.class.isAssignableFrom(typeArg)) {
                    //noinspection unchecked
                    this.data = (T) dataString;
                } else {
                    this.data = GsonUtil.INSTANCE.fromJsonOrNullType(dataString, getType());
                }
                extractCustomInfo(json);
            } else if (NAME_DATA.equals(mDataTag)) {
                this.data = GsonUtil.INSTANCE.fromJsonOrNullType(jsonString, getType());
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ResultWrapper{");
        sb.append("mDataTag='").append(mDataTag).append('\'');
        sb.append(", mCustomInfos=").append(mCustomInfos);
        sb.append(", code=").append(code);
        sb.append(", count=").append(count);
        sb.append(", msg='").append(msg).append('\'');
        sb.append(", error='").append(error).append('\'');
        sb.append(", data=").append(data);
        sb.append(", failure=").append(failure);
        sb.append('}');
        return sb.toString();
    }
}
