// Stand-in for the calling kit's CallModel (com.tencent.liteav.model; served by no registry): the
// members the app calls. A call signal is a custom message whose data is a JSON object with
// "businessID" "av_call" and the int "action" (1 = a call invitation).
package com.tencent.liteav.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

public class CallModel {
    public static final int VIDEO_CALL_ACTION_DIALING = 1;
    public int action;

    /** The call the message signals, or null when it is no call signal. */
    public static CallModel convert2VideoCallData(V2TIMMessage msg) {
        V2TIMCustomElem elem = msg.getCustomElem();
        if (elem == null || elem.getData() == null) return null;
        try {
            JsonObject data = JsonParser.parseString(new String(elem.getData(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!data.has("businessID") || !"av_call".equals(data.get("businessID").getAsString())) return null;
            CallModel model = new CallModel();
            model.action = data.has("action") ? data.get("action").getAsInt() : 0;
            return model;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
