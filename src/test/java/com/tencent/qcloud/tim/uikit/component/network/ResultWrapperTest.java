/*
 * Feeds hand-built JSON envelopes straight into ResultWrapper, BaseResult and
 * ResultsWrapper.obtain, with no network involved. The tests pin down how the code, the msg and
 * the data field are read. Data strings are encoded with BackendServer.encode, so obtain's
 * decoding is tested on input shaped like a server reply, and also on data it cannot decode.
 */
package com.tencent.qcloud.tim.uikit.component.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qcloud.tim.uikit.bean.ServiceBean;
import com.tencent.qcloud.tim.uikit.component.network.result.ConfigInfo;
import com.tencent.qcloud.tim.uikit.component.network.result.FeedbackInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The envelope rules of ResultWrapper, BaseResult and ResultsWrapper.obtain. */
@RunWith(RobolectricTestRunner.class)
public class ResultWrapperTest {
    /**
     * Builds {"code":…,"msg":"message","data":…}; msg is fixed so that failure messages can be
     * checked.
     */
    private static String envelope(int code, String data) throws Exception {
        return new JSONObject().put("code", code).put("msg", "message").put("data", data).toString();
    }

    /**
     * Builds a success envelope whose data field holds the encoded JSON that obtain has to decode.
     */
    private static String encrypted(String json) throws Exception {
        return envelope(0, BackendServer.encode(json));
    }

    @Test
    public void dataTagPresentOrAbsent() throws Exception {
        // The empty {} subclass keeps ConfigInfo as a generic type argument that can be read at
        // runtime; with the "peizhi" tag, data is parsed from that key, while other top-level keys
        // stay reachable through getCustomInfo.
        ResultWrapper<ConfigInfo> tagged = new ResultWrapper<ConfigInfo>("peizhi") {}.obtain(encrypted("{\"peizhi\":{\"yonghuxieyi\":\"P\"},\"x\":\"1\"}"));
        assertEquals("P", tagged.data.protocol);
        assertEquals("1", tagged.getCustomInfo("x"));
        // Without a tag, the whole decoded object is parsed into the bean.
        assertEquals("S", new ResultWrapper<ServiceBean>() {}.obtain(encrypted("{\"kefunicheng\":\"S\"}")).data.nickName);
        // A missing tagged key gives null data rather than a failure.
        assertNull(new ResultWrapper<ConfigInfo>("peizhi") {}.obtain(encrypted("{\"other\":{}}")).data);
        // BaseResult with a tag keeps the tagged value as its string data.
        BaseResult base = new BaseResult("url", encrypted("{\"url\":\"u\"}"));
        assertEquals("u", base.data);
        assertEquals("1", new BaseResult(encrypted("{\"state\":\"1\"}")).getCustomInfo("state"));
    }

    @Test
    public void emptyOrUndecodableDataKeepsTheCode() throws Exception {
        // An empty data string counts as success, with nothing to parse.
        ResultWrapper<ServiceBean> empty = new ResultWrapper<ServiceBean>() {}.obtain(envelope(0, ""));
        assertTrue(empty.isSuccess());
        assertNull(empty.data);
        // Data that will not decode makes the result a failure even though the envelope code is 0,
        // and failureCause keeps that 0.
        ResultWrapper<ServiceBean> broken = new ResultWrapper<ServiceBean>() {}.obtain(envelope(0, "not 3DES"));
        assertFalse(broken.isSuccess());
        assertEquals(0, broken.failureCause().getCode());
        assertNull(broken.data);
        // A non-zero code fails with that code and with the envelope's msg.
        ResultWrapper<ServiceBean> refused = new ResultWrapper<ServiceBean>() {}.obtain(envelope(7, ""));
        assertFalse(refused.isSuccess());
        assertEquals(7, refused.failureCause().getCode());
        assertEquals("message", refused.failureCause().getMessage());
    }

    @Test
    public void listsAndTheLastPage() throws Exception {
        String item = "{\"id\":1,\"bangzhu\":\"q\"}";
        // A next of -1 marks the last page; each list item is parsed into a FeedbackInfo.
        ResultsWrapper<FeedbackInfo> last = new ResultsWrapper<FeedbackInfo>() {}.obtain(encrypted("{\"list\":[" + item + "," + item + "],\"next\":-1}"));
        assertEquals(2, last.data.size());
        assertEquals("q", last.data.get(0).getBangzhu());
        assertTrue(last.isLast());
        // Any other next, such as 2, means more pages follow, and the value is kept in next.
        ResultsWrapper<FeedbackInfo> more = new ResultsWrapper<FeedbackInfo>() {}.obtain(encrypted("{\"list\":[],\"next\":2}"));
        assertFalse(more.isLast());
        assertEquals(2, more.next);
    }
}
