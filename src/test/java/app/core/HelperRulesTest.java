/*
 * Robolectric tests pin the rules of shared helpers: DateUtils' friendly time, day difference and
 * period bounds, TextViewKt's format span, and ViewUtilKt's background recolouring. They also
 * cover LiveBoolean's off-thread set and DefaultFuzzySearchRule's matching. Each test builds its
 * own inputs, and only the friendly-time test initialises AppContext before its calls.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.midaza.fanyou.R;
import com.tencent.qcloud.tim.uikit.component.lifecycle.LiveBoolean;
import com.tencent.qcloud.tim.uikit.component.searchlib.DefaultFuzzySearchRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import app.context.AppContext;

/** The rules of the date, text, view, live data and search helpers that the screens rest on. */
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
        // A date in an earlier year is shown as yyyy/MM/dd: 4 March 2020 at 09:00 gives
        // "2020/03/04".
        assertEquals("2020/03/04", DateUtils.getFriendlyTime(new GregorianCalendar(2020, Calendar.MARCH, 4, 9, 0)));

        // Yesterday afternoon seen this morning is still yesterday.
        Calendar morning = new GregorianCalendar(2024, Calendar.MAY, 2, 11, 0, 0);
        Calendar afternoon = new GregorianCalendar(2024, Calendar.MAY, 1, 13, 0, 0);
        // From 13:00:00.500 on 1 May to 11:00 on 2 May is under 22 hours, yet the expected
        // difference is 1, so getDaysDiff counts calendar days rather than elapsed 24-hour blocks;
        // the extra 500 ms checks that leftover milliseconds don't change the count.
        afternoon.set(Calendar.MILLISECOND, 500);
        assertEquals(1, DateUtils.getDaysDiff(morning, afternoon));
    }

    @Test
    public void aYearBeginsOnJanuaryFirstAndEndsOnDecemberThirtyFirst() {
        Calendar june = new GregorianCalendar(2021, Calendar.JUNE, 15, 10, 30);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // With Calendar.MONTH as the field, the bounds are those of the year holding 15 June 2021,
        // with the month and every smaller field reset: begin is 1 January 00:00:00.000, end is 31
        // December 23:59:59.999.
        assertEquals("2021-01-01 00:00:00.000", format.format(DateUtils.getBeginTime(june, Calendar.MONTH)));
        assertEquals("2021-12-31 23:59:59.999", format.format(DateUtils.getEndTime(june, Calendar.MONTH)));
    }

    @Test
    public void formatSpanCoversTheFormattedArgument() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // "Total %.2f yuan" with 5.0 renders "Total 5.00 yuan"; the span must cover exactly the
        // formatted argument, characters 6 to 10.
        TextViewKt.setFormatSpan(view, "Total %.2f yuan", 5.0, new ForegroundColorSpan(Color.RED));
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals("5.00", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }

    @Test
    public void recolouringOneBackgroundLeavesTheOthersOfTheSameResource() {
        View one = new View(RuntimeEnvironment.getApplication()), other = new View(RuntimeEnvironment.getApplication());
        // Both views load the same drawable resource, whose instances can share one constant
        // state, so the second assertion holds only if recolouring one view does not reach that
        // shared state.
        one.setBackgroundResource(R.drawable.bg_input);
        other.setBackgroundResource(R.drawable.bg_input);
        ViewUtilKt.setBackgroundDrawableColor(one, Color.RED);
        assertEquals(Color.RED, ((GradientDrawable) one.getBackground()).getColor().getDefaultColor());
        assertNotEquals(Color.RED, ((GradientDrawable) other.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void liveDataSetTwiceFromTheBackgroundKeepsTheLastValue() throws Exception {
        LiveBoolean live = new LiveBoolean(false);
        // Two sets from a worker thread happen before the main looper runs; after draining, the
        // value must be the last one set, false, not the first.
        Thread worker = new Thread(() -> {
            live.set(true);
            live.set(false);
        });
        worker.start();
        worker.join();
        // Runs the work posted to the main thread, so any value set from the worker has been
        // applied before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(live.getValue());
    }

    @Test
    public void fuzzySearchMatchesSubstringsAndPinyinInitials() {
        DefaultFuzzySearchRule rule = new DefaultFuzzySearchRule();
        // Matching ignores case: "SAN" is found inside "Zhangsan" with no pinyin list given.
        assertTrue(rule.accept("SAN", "Zhangsan", null));
        assertTrue(rule.accept("zs", "张三", Arrays.asList("zhang", "san")));
        // "zs" takes the first letters of "zhang" and "san"; in "zx" the second letter matches no
        // initial, so it is refused.
        assertFalse(rule.accept("zx", "张三", Arrays.asList("zhang", "san")));
    }
}
