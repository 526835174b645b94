/*
 * Classifies chat messages by inspecting the extra payload of a MessageInfo, which may carry a
 * JSON object. Four of the six predicates parse the extra with JSONObject and look at the
 * "xiaoxileixing" key: its presence marks a custom message, and its string value picks out system
 * events ("1") and the two shake types. Parse failures are printed and end in false.
 * extractCustomData and fromSystemEvent turn the same text into beans through Gson;
 * fromSystemEvent has no checks, so it relies on isSystemEvent having passed.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.qcloud.tim.uikit.bean.CustomMessageBean;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import org.json.JSONException;

import app.util.GsonUtil;
import org.json.JSONObject;

public class CustomMessageHelper {
    public static final String TAG_MSG_TYPE = "xiaoxileixing";

    /**
     * Accepts any extra whose toString, once trimmed, is brace-delimited and parses; the key only
     * has to exist, whatever its value, so {"xiaoxileixing":"9"} also gives true while {"a":1} or
     * plain text gives false.
     */
    public static boolean isCustomMessage(MessageInfo messageInfo) {
        Object object;
        // extraInfo = {"geren":0,"xiaoxileixing":"1","qunnum":4} 系统消息
        if ((object = messageInfo.getExtra()) != null) {
            String jsonString = object.toString().trim();
            if (jsonString.startsWith("{") && jsonString.endsWith("}")) {
                // JSON对象，自定义消息
                try {
                    JSONObject json = new JSONObject(jsonString);
                    return json.has(TAG_MSG_TYPE);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Same trimming and parsing as isCustomMessage, but true when any one of the keys "name",
     * "msg" or "content" exists.
     */
    @Deprecated
    public static boolean hasCustomData(MessageInfo messageInfo) {
        Object object;
        if ((object = messageInfo.getExtra()) != null) {
            String jsonString = object.toString().trim();
            if (jsonString.startsWith("{") && jsonString.endsWith("}")) {
                // JSON对象，自定义消息
                try {
                    JSONObject json = new JSONObject(jsonString);
                    return json.has("name") || json.has("msg") || json.has("content");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 提取自定义消息
     */
    public static CustomMessageBean extractCustomData(MessageInfo messageInfo) {
        CustomMessageBean customMessageBean;

        Object object;
        // Unlike the predicates, the text is neither trimmed nor pre-checked; any exception from
        // GsonUtil is swallowed, so null means either no extra or text that did not convert.
        if ((object = messageInfo.getExtra()) != null) {
            String jsonString = object.toString();
            try {
                customMessageBean = GsonUtil.fromJsonOrNull(jsonString, CustomMessageBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                customMessageBean = null;
            }
        } else {
            customMessageBean = null;
        }

        return customMessageBean;
    }

    /**
     * Only a String extra qualifies, and isJSONObject checks the first and last characters without
     * trimming, so " {...}" with a leading space is rejected here though isCustomMessage accepts
     * it. True only when the key's value reads back as "1".
     */
    public static boolean isSystemEvent(MessageInfo messageInfo) {
        Object extra = messageInfo.getExtra();
        if (extra instanceof String && StringUtil.isJSONObject((String) extra)) {
            try {
                JSONObject jsonObject = new JSONObject((String) extra);
                if (jsonObject.has(TAG_MSG_TYPE)) {
                    String msgType = jsonObject.getString(TAG_MSG_TYPE);
                    return "1".equals(msgType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A null extra makes getExtra().toString() throw, so call it only after isSystemEvent has
     * returned true.
     */
    public static ApplyMessage fromSystemEvent(MessageInfo messageInfo) {
        return GsonUtil.fromJsonOrNull(messageInfo.getExtra().toString(), ApplyMessage.class);
    }

    /**
     * Same String and JSON gate as isSystemEvent, matched against CustomMessageBean.TYPE_SHOCKED.
     */
    public static boolean isShockedEvent(MessageInfo messageInfo) {
        Object extra = messageInfo.getExtra();
        if (extra instanceof String && StringUtil.isJSONObject((String) extra)) {
            try {
                JSONObject jsonObject = new JSONObject((String) extra);
                if (jsonObject.has(TAG_MSG_TYPE)) {
                    String msgType = jsonObject.getString(TAG_MSG_TYPE);
                    //  9 单聊窗口抖动
                    return CustomMessageBean.TYPE_SHOCKED.equals(msgType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same gate again, matched against CustomMessageBean.TYPE_SHOCKED_GROUP.
     */
    public static boolean isShockedGroupEvent(MessageInfo messageInfo) {
        Object extra = messageInfo.getExtra();
        if (extra instanceof String && StringUtil.isJSONObject((String) extra)) {
            try {
                JSONObject jsonObject = new JSONObject((String) extra);
                if (jsonObject.has(TAG_MSG_TYPE)) {
                    String msgType = jsonObject.getString(TAG_MSG_TYPE);
                    //  11 群聊抖动
                    return CustomMessageBean.TYPE_SHOCKED_GROUP.equals(msgType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Compares the whole extra with one fixed sentence; any extra character, or a non-String
     * extra, gives false.
     */
    public static boolean isFriendPassedEvent(MessageInfo messageInfo) {
        Object extra = messageInfo.getExtra();
        if (extra instanceof String) {
            return extra.equals("我们已经是好友啦，一起来聊天吧！");
        }
        return false;
    }
}
