/*
 * Builds, parses and formats java.util.Date values with SimpleDateFormat patterns and Calendar
 * arithmetic. parseDateGmt8, dateFromMillis and format2Remote pin the zone to GMT+8, while
 * parseDate and format2String use the device's default zone, so text written by one and read by
 * the other can shift by hours. Each call creates its own formatter or Calendar, so none is shared
 * between calls. The begin, end, friendly-time and month-difference helpers copy the Date into a
 * Calendar and delegate to Calendar extensions.
 */
@file:JvmName("DateUtilsKt")

package app.core

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

const val DATE_FORMAT = "yyyy-MM-dd"
const val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
const val COMPACT_DATE_TIME_FORMAT = "yyyyMMddHHmmss"
const val YEAR_MONTH_FORMAT = "yyyy/MM"
const val MONTH_DAY_FORMAT = "MM/dd"
const val TIME_FORMAT = "HH:mm"
const val ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS"

const val MILLIS_PER_SECOND = 1000L
const val MILLIS_PER_MINUTE = MILLIS_PER_SECOND * 60
const val MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60
const val MILLIS_PER_DAY = MILLIS_PER_HOUR * 24
const val MILLIS_PER_WEEK = MILLIS_PER_DAY * 7
/**
 * A fixed 30-day month is 2,592,000,000 ms, so it drifts from calendar months of 28, 29 or 31
 * days.
 */
const val MILLIS_PER_MONTH = MILLIS_PER_DAY * 30
const val MILLIS_PER_YEAR = MILLIS_PER_DAY * 365
/**
 * 366 days, or 31,622,400,000 ms.
 */
const val MILLIS_PER_LEAP_YEAR = MILLIS_PER_YEAR + MILLIS_PER_DAY


/**
 * Keeps the current time of day, and a negative count moves back.
 */
fun dateAfterDays(days: Int): Date {
    val cal = Calendar.getInstance()
    cal.add(Calendar.DATE, days)
    return cal.time
}

fun Date.addDay(days: Int): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.DATE, days)
    return cal.time
}

@JvmOverloads
fun String?.parseDate( formatStr: String = DATE_FORMAT): Date? {
    // 如果为Null或空
    if( isNullOrBlank()) {
        // Null, empty or whitespace-only input gives null without parsing.
        return null
    }
    // 本地化日期格式
    val sdf = SimpleDateFormat(formatStr, Locale.getDefault())
    // 执行解析，失败则打印异常，并返回Null
    return try {
        // Reads the text in the default zone, and a lenient SimpleDateFormat rolls over
        // out-of-range fields instead of failing.
        sdf.parse(this)
    }
    catch (ex: ParseException) {
        ex.printStackTrace()
        null
    }
}

private val TIME_ZONE_GMT8 = TimeZone.getTimeZone("GMT+8")

@JvmOverloads
fun String?.parseDateGmt8( formatStr: String = ISO_DATE_TIME_FORMAT): Date? {
    // 如果为Null或空
    if( isNullOrBlank()) {
        return null
    }
    // 本地化日期格式
    val sdf = SimpleDateFormat(formatStr, Locale.getDefault())
    // 东八区时区
    sdf.timeZone = TIME_ZONE_GMT8
    // 执行解析，失败则打印异常，并返回Null
    return try {
        sdf.parse(this)
    }
    catch (ex: ParseException) {
        ex.printStackTrace()
        null
    }
}

/**
 * Round-trips the instant through GMT+8 text, so detail finer than the pattern is dropped: with
 * DATE_FORMAT any instant becomes 00:00 GMT+8 of its day.
 */
@JvmOverloads
fun dateFromMillis(timeInMillis: Long, formatStr: String = ISO_DATE_TIME_FORMAT) : Date? {
    // 本地化日期格式
    val sdf = SimpleDateFormat(formatStr, Locale.getDefault())
    // 东八区时区
    sdf.timeZone = TIME_ZONE_GMT8
    // 转换为相应本地化显示的时间字符串
    val timeString = sdf.format(timeInMillis)
    // 执行解析，失败则打印异常，并返回Null
    return try {
        sdf.parse(timeString)
    }
    catch (ex: ParseException) {
        ex.printStackTrace()
        null
    }
}

/**
 * 格式化日期为远程所使用的东八区格式的字符串表示
 * @receiver Date
 * @param formatStr String
 * @return String
 */
@JvmOverloads
fun Date.format2Remote( formatStr: String = ISO_DATE_TIME_FORMAT ): String {
    // 本地化日期格式
    val sdf = SimpleDateFormat(formatStr, Locale.getDefault())
    // 东八区时区
    sdf.timeZone = TIME_ZONE_GMT8
    // 执行转换
    return sdf.format(this)
}

@JvmOverloads
fun Date.format2String( formatStr: String = DATE_FORMAT ): String {
    // 本地化日期格式
    val sdf = SimpleDateFormat(formatStr, Locale.getDefault())
    // 执行转换
    return sdf.format(this)
}

/**
 * Passes the Calendar field constant to setToBegin and leaves the receiver unchanged.
 */
fun Date.getBeginTime( field: Int ): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.setToBegin( field )
    return calendar.time
}

fun Date.getEndTime( field: Int ): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.setToEnd( field )
    return calendar.time
}


fun Date.dateString(): String {
    return format2String()
}


fun Date.getFriendlyTime(): String {
    val cal = Calendar.getInstance()
    cal.time = this
    return cal.getFriendlyTime()
}

fun Date.getMonthsDiff( another: Date ): Int {
    val c1 = Calendar.getInstance()
    val c2 = Calendar.getInstance()
    c1.time = this
    c2.time = another
    return c1.getMonthsDiff( c2 )
}

val TimeZoneGMT8: TimeZone get() = TIME_ZONE_GMT8
