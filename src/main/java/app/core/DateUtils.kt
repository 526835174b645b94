/*
 * Calendar helpers parse and format dates, compare two calendars down to a chosen field, move a
 * calendar to the start or end of a period, count day, month and year differences, and build a
 * relative time label. setToBegin and setToEnd walk from a field to finer ones. getBeginTime and
 * getEndTime apply them to a fresh Calendar, so the receiver is left unchanged, and getDaysDiff
 * relies on getBeginTime to drop the time of day. getFriendlyTime combines the year and day
 * differences with the raw millisecond span.
 */
@file:JvmName("DateUtils")
@file:Suppress("unused")

package app.core

import app.context.AppContext
import com.dalnoza.kommon.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// 字符串转日历
@JvmOverloads
fun String?.parseDateWithFormat(formatStr: String = DATE_TIME_FORMAT): Calendar {
    // A null, empty or unparseable string yields the current time rather than null, so callers
    // cannot tell a failure apart from now.
    if (!this.isNullOrEmpty()) {
        val format = SimpleDateFormat(formatStr, Locale.getDefault())
        try {
            val date = format.parse(this)
            val c = Calendar.getInstance()
            c.time = date
            return c
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
    return Calendar.getInstance()
}

// 日期按照指定字段比较（包括兼容其它字段）
private fun Calendar.compareByField(another: Calendar, field: Int): Int {
    // Fields outside YEAR..SECOND fall back to a full comparison of the two instants.
    if (field < Calendar.YEAR || field > Calendar.SECOND) {
        return compareTo(another)
    }
    var result = 0
    var i = field
    // Walks from the given field toward YEAR, mapping week and day fields to the coarser field
    // that contains them; any difference found at a coarser field overwrites the result, so the
    // coarsest differing field decides. For example, with field DATE the loop checks DATE, then
    // MONTH, then YEAR; a later year in another gives -1 even if the day is greater.
    while (i >= Calendar.YEAR && i <= Calendar.SECOND) {
        result = when {
            get(i) < another.get(i) -> -1
            get(i) > another.get(i) ->  1
            else -> result
        }
        i = when (i) {
            Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_YEAR -> Calendar.YEAR
            Calendar.WEEK_OF_MONTH, Calendar.DATE -> Calendar.MONTH
            Calendar.DAY_OF_WEEK, Calendar.DAY_OF_WEEK_IN_MONTH -> Calendar.WEEK_OF_YEAR
            in Calendar.AM_PM..Calendar.HOUR_OF_DAY -> Calendar.DAY_OF_YEAR
            else -> i - 1
        }
    }
    return result
}

// 日历对比是否更小
fun Calendar.isBefore(another: Calendar, field: Int): Boolean = compareByField(another, field) < 0

// 日历对比是否更大
fun Calendar.isAfter(another: Calendar, field: Int): Boolean = compareByField(another, field) > 0

// 日历对比是否相等
fun Calendar.isEqual(another: Calendar, field: Int): Boolean = compareByField(another, field) == 0

// 设定日期到指定字段之前的最小值
fun Calendar.setToBegin(field: Int) {
    // Resets the given field and every finer one down to MILLISECOND to its minimum; fields below
    // MONTH are never touched.
    var i = field
    while (i <= Calendar.MILLISECOND && i >= Calendar.MONTH) {
        val value = getActualMinimum(i)
        set(i, value)
        // Starting at MONTH, the loop sets MONTH, DATE, HOUR_OF_DAY, MINUTE, SECOND and
        // MILLISECOND in turn, and it stops once i passes MILLISECOND.
        i = when (i) {
            Calendar.MONTH -> Calendar.DATE
            Calendar.WEEK_OF_YEAR, Calendar.WEEK_OF_MONTH -> Calendar.DAY_OF_WEEK
            in Calendar.DATE..Calendar.DAY_OF_WEEK_IN_MONTH -> Calendar.HOUR_OF_DAY
            in Calendar.AM_PM..Calendar.HOUR_OF_DAY -> Calendar.MINUTE
            else -> i + 1
        }
    }
}

// 设定日期到指定字段之后的最大值
fun Calendar.setToEnd(field: Int) {
    // Sets the given field and every finer one down to MILLISECOND to its maximum.
    var i = field
    while (i <= Calendar.MILLISECOND && i >= Calendar.MONTH) {
        val value = getActualMaximum(i)
        set(i, value)
        i = when (i) {
            Calendar.MONTH -> Calendar.DATE
            Calendar.WEEK_OF_YEAR, Calendar.WEEK_OF_MONTH -> Calendar.DAY_OF_WEEK
            in Calendar.DATE..Calendar.DAY_OF_WEEK_IN_MONTH -> Calendar.HOUR_OF_DAY
            in Calendar.AM_PM..Calendar.HOUR_OF_DAY -> Calendar.MINUTE
            else -> i + 1
        }
    }
}

// 获取当前时间的时间戳
fun getNowTimestamp(): String = Calendar.getInstance().timestamp

// 获取日期的时间戳
val Calendar.timestamp: String
    get() = formatDateString(COMPACT_DATE_TIME_FORMAT)

// 获取格式化日期
@JvmOverloads
fun Calendar.formatDateString(formatStr: String = DATE_FORMAT): String = SimpleDateFormat(formatStr, Locale.getDefault()).format(time)

// 日历相差的天数
fun Calendar.getDaysDiff(another: Calendar): Int {
    val timeA = getBeginTime(Calendar.HOUR_OF_DAY).time    // 小时（24小时制）、分、秒、毫秒归零
    val timeB = another.getBeginTime(Calendar.HOUR_OF_DAY).time
    // Both times are zeroed to midnight first, so calendars on consecutive days give 1 whatever
    // their hours.
    return ((timeA - timeB) / MILLIS_PER_DAY).toInt()   // 只能精确到天，不能精确到某个时间之间
}

// 日历相差的月数
fun Calendar.getMonthsDiff(another: Calendar): Int {
    val diffA = getYearsDiff(another)
    val diffB = get(Calendar.MONTH) - another.get(Calendar.MONTH) //获取月份之差
    // Months are zero-based: January next year against November this year gives 1 * 12 + (0 - 10)
    // = 2.
    return diffA * 12 + diffB
}

// 日历相差的年数
fun Calendar.getYearsDiff(another: Calendar): Int = get(Calendar.YEAR) - another.get(Calendar.YEAR)

// 获取在指定字段之前最小的日历时间
fun Calendar.getBeginTime(field: Int): Date = Calendar.getInstance().also {
    it.time = time
    it.setToBegin(field)
}.getTime()

// 获取在指定字段之后最大的日历时间
fun Calendar.getEndTime(field: Int): Date = Calendar.getInstance().also {
    it.time = time
    it.setToEnd(field)
}.getTime()

// 获取友好提示文字
fun Calendar.getFriendlyTime(): String {
    val now = Calendar.getInstance()
    val span = System.currentTimeMillis() - timeInMillis
    val context = AppContext.getAppContext()
    val yearsDiff = now.getYearsDiff(this)
    val daysDiff = now.getDaysDiff(this)
    // The order of checks matters: a different year wins even for yesterday across New Year, and a
    // daysDiff of 0 falls through to the span checks. For example, 30 minutes ago on the same day
    // shows the minutes string with 30.
    return when {
        // 不在同一年显示年份
        yearsDiff != 0 -> formatDateString("yyyy/MM/dd")
        // 相差两天以上显示月日
        daysDiff > 1 -> formatDateString(MONTH_DAY_FORMAT)
        // 昨天
        daysDiff == 1 -> context.getString(R.string.duration_yesterday)
        // 一分钟以内
        span <= MILLIS_PER_MINUTE -> context.getString(R.string.duration_before_a_moment)
        // 一小时以内显示分钟数
        span <= MILLIS_PER_HOUR -> context.getString(R.string.duration_before_minutes, span / MILLIS_PER_MINUTE)
        // 12小时以内显示小时数
        span <= 12 * MILLIS_PER_HOUR -> context.getString(R.string.duration_before_hours, span / MILLIS_PER_HOUR)
        // 一天以内
        span <= MILLIS_PER_DAY -> formatDateString(TIME_FORMAT)
        // 超过一天
        else -> formatDateString("yyyy/MM/dd")
    }
}
