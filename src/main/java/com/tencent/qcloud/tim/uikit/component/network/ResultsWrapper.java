/*
 * Specializes envelope parsing for list payloads. data starts as an empty list, and parseData
 * fills it from the "list" key, else the mDataTag key, else (with the default tag only) the whole
 * decoded object. In each case it asks GsonUtil for a List of getType(). A "next" field records
 * paging for isLast, and the remaining fields become custom infos.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import android.util.Log;

import androidx.annotation.NonNull;

import app.util.GsonUtil;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultsWrapper<T> extends ResultWrapper<List<T>> {
    private static final String NAME_LIST = "list";
    private static final String NAME_NEXT = "next";

    private static final int PAGE_NO_MORE = -1;

    public int next;

    /**
     * next defaults to 0, so a response without a "next" field is not reported as the last page.
     */
    public boolean isLast() {
        return next == PAGE_NO_MORE;
    }

    public ResultsWrapper() {
        this(NAME_DATA);
    }

    public ResultsWrapper(@NonNull String dataTag) {
        super(dataTag);
        // Pre-filled so that data is non-null even when no data field arrives or parseData returns
        // early.
        data = new ArrayList<>();
    }

    @Override
    public void parseData(String jsonString) throws JSONException {
        Log.i(TAG, "ResultsWrapper ---->  parseData" + "====" + " 解密后数据体：" + jsonString);
        if (!StringUtil.isJSONObject(jsonString)) {
            return;
        }

        JSONObject json = new JSONObject(jsonString);
        List<T> list;
        if (json.has(NAME_LIST)) {
            jsonString = json.getString(NAME_LIST);
            //noinspection unchecked
            list = (List<T>) GsonUtil.INSTANCE.fromJsonOrNullType(jsonString, new ParameterizedTypeImpl(List.class, new Type[]{getType()}));
            // Consumed keys are removed because extractCustomInfo skips only mDataTag. Without
            // this, the raw list text would land in mCustomInfos.
            json.remove(NAME_LIST);
        } else if (json.has(mDataTag)) {
            jsonString = json.getString(mDataTag);
            //noinspection unchecked
            list = (List<T>) GsonUtil.INSTANCE.fromJsonOrNullType(jsonString, new ParameterizedTypeImpl(List.class, new Type[]{getType()}));
            json.remove(mDataTag);
        } else if (NAME_DATA.equals(mDataTag)) {
            //noinspection unchecked
            list = (List<T>) GsonUtil.INSTANCE.fromJsonOrNullType(jsonString, new ParameterizedTypeImpl(List.class, new Type[]{getType()}));
        } else {
            return;
        }
        // A null result from GsonUtil becomes an empty list, which keeps data non-null.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.data = list;

        if (json.has(NAME_NEXT)) {
            next = (int) json.remove(NAME_NEXT);
        }
        extractCustomInfo(json);
    }

    @NonNull
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ResultsWrapper{");
        sb.append("next=").append(next).append("} ");
        sb.append(super.toString());
        return sb.toString();
    }

    @Override
    public ResultsWrapper<T> obtain(String jsonString) {
        return (ResultsWrapper<T>) super.obtain(jsonString);
    }
}
