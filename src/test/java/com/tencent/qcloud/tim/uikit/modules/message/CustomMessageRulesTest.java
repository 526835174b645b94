/*
 * Checks how custom IM messages are classified and what is read from them, plus two StringUtil
 * number helpers, running under Robolectric with TXApplication as the app. Each custom message is
 * built by handing a JSON text to the IM SDK's createCustomMessage and wrapping the result through
 * MessageInfoUtil, so the helpers see the same MessageInfo the app would. The assertions set the
 * expected result of each type value, malformed input and money format.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** CustomMessageHelper's rules on a message's custom data, and StringUtil's money and numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TXApplication.class)
public class CustomMessageRulesTest {
    /**
     * Single quotes become double quotes so the test JSON needs no escaping, and the text goes in
     * as UTF-8 bytes. Surrounding spaces are kept, which the next assertion relies on.
     */
    private static MessageInfo custom(String json) {
        return MessageInfoUtil.createMessageInfo(V2TIMManager.getMessageManager().createCustomMessage(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void typeRules() {
        // Padding around the JSON is tolerated, and a quoted type value counts as custom.
        assertTrue(CustomMessageHelper.isCustomMessage(custom(" {'xiaoxileixing':'6','money':'1'} ")));
        // An object without the type key is not custom, and neither is text that is not valid JSON
        // (next line). That case gives false rather than an exception.
        assertFalse(CustomMessageHelper.isCustomMessage(custom("{'name':'x'}")));
        assertFalse(CustomMessageHelper.isCustomMessage(custom("{broken")));
        // A plain text message is never custom, even when its text mentions the key.
        assertFalse(CustomMessageHelper.isCustomMessage(MessageInfoUtil.buildTextMessage("{xiaoxileixing}")));
        // Unquoted numeric values are accepted too, and type 1 with these fields is a system
        // event.
        assertTrue(CustomMessageHelper.isSystemEvent(custom("{'geren':0,'xiaoxileixing':1,'qunnum':4}")));
        // Type 9 is a shock event but not the group kind, while 11 is the group kind.
        assertFalse(CustomMessageHelper.isSystemEvent(custom("{'xiaoxileixing':'9'}")));
        assertTrue(CustomMessageHelper.isShockedEvent(custom("{'xiaoxileixing':'9'}")));
        assertFalse(CustomMessageHelper.isShockedGroupEvent(custom("{'xiaoxileixing':'9'}")));
        assertTrue(CustomMessageHelper.isShockedGroupEvent(custom("{'xiaoxileixing':'11'}")));
        // The friend-passed check works on a text message with this fixed text, not on custom
        // data.
        assertTrue(CustomMessageHelper.isFriendPassedEvent(MessageInfoUtil.buildTextMessage("我们已经是好友啦，一起来聊天吧！")));
        // The money field comes back as the raw JSON string, not reformatted.
        assertEquals("12.5", custom("{'xiaoxileixing':'6','money':'12.5'}").getCustomMessage().getMoney());
        // A type value of the wrong JSON shape gives null from extractCustomData instead of
        // throwing.
        assertNull(CustomMessageHelper.extractCustomData(custom("{'xiaoxileixing':['bad']}")));
    }

    @Test
    public void transformMoney() {
        // A number gets the yuan sign and two decimals, so 12.5 becomes 12.50. A non-number is
        // passed through after the sign, and null gives the sign alone.
        assertEquals("¥12.50", StringUtil.transformMoney("12.5"));
        assertEquals("¥abc", StringUtil.transformMoney("abc"));
        // The cast picks the String overload of transformMoney.
        assertEquals("¥", StringUtil.transformMoney((String) null));
    }

    @Test
    public void parseFloatRoundsUnderACommaLocaleToo() {
        // The default locale is saved so the finally block can restore it for later tests in the
        // same JVM.
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. "3.456" must still come back rounded to
        // two places as exactly 3.46f (zero tolerance), so the locale must not change the result.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(3.46f, StringUtil.parseFloat("3.456"), 0f);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
