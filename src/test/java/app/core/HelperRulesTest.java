package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qcloud.tim.uikit.component.searchlib.DefaultFuzzySearchRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.context.AppContext;

/** The rules of the date and search helpers that the conversation and search lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {
    @Test
    public void friendlyTimeTellsTheSameDayYesterdayOrTheDate() {
        AppContext.INSTANCE.init(RuntimeEnvironment.getApplication());
        Calendar minutesAgo = Calendar.getInstance();
        minutesAgo.add(Calendar.MINUTE, -5);
        assertEquals("5分钟前", DateUtils.getFriendlyTime(minutesAgo));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertEquals("昨天", DateUtils.getFriendlyTime(yesterday));
        assertEquals("2020/03/04", DateUtils.getFriendlyTime(new GregorianCalendar(2020, Calendar.MARCH, 4, 9, 0)));

        // Yesterday afternoon seen this morning is still yesterday.
        Calendar morning = new GregorianCalendar(2024, Calendar.MAY, 2, 11, 0, 0);
        Calendar afternoon = new GregorianCalendar(2024, Calendar.MAY, 1, 13, 0, 0);
        afternoon.set(Calendar.MILLISECOND, 500);
        assertEquals(1, DateUtils.getDaysDiff(morning, afternoon));
    }

    @Test
    public void fuzzySearchMatchesSubstringsAndPinyinInitials() {
        DefaultFuzzySearchRule rule = new DefaultFuzzySearchRule();
        assertTrue(rule.accept("SAN", "Zhangsan", null));
        assertTrue(rule.accept("zs", "张三", Arrays.asList("zhang", "san")));
        assertFalse(rule.accept("zx", "张三", Arrays.asList("zhang", "san")));
    }
}
