/*
 * Reads the status and navigation bar heights from the framework's dimen resources and tells
 * whether a navigation bar takes screen height. The package-level functions look the value up on
 * every call. ScreenMetricsUtil keeps each height in a process-wide field and falls back to the
 * decor view's visible frame for the status bar.
 */
package app.statusbar

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import app.util.RomUtil

/**
 * getStatusBarHeight
 *
 * @return status bar height
 */
fun getStatusBarHeight(context: Context): Int {
    val resId =
        context.resources.getIdentifier("status_bar_height", "dimen", RomUtil.ANDROID_SYSTEM_ID)
    // getDimension returns a float that toInt truncates: a 65.625 px dimen gives 65 here, where
    // getDimensionPixelSize would round to 66.
    return context.resources.getDimension(resId).toInt()
}

/**
 * getNavigationBarHeight
 *
 * @param context Context
 * @return navigation bar height
 */
fun getNavigationBarHeight(context: Context): Int {
    var result = 0
    val resources = context.resources
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the dimen doesn't exist, which leaves the result at 0.
    if (resourceId > 0) {
        //get navigation bar height
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}

object ScreenMetricsUtil {
    /**
     * 0 means not yet known, so a lookup that finds nothing is repeated on each call, while a
     * found value is reused for every later context.
     */
    private var statusBarHeightCache = 0
    private var navigationBarHeightCache = 0

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        if (navigationBarHeightCache == 0) {
            val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                navigationBarHeightCache = context.resources.getDimensionPixelSize(resourceId)
            }
        }
        return navigationBarHeightCache
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        if (statusBarHeightCache == 0) {
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                statusBarHeightCache = context.resources.getDimensionPixelSize(resourceId)
            }
            // 当通过resources获取失败时，就通过DecorView的方式来获取
            if (statusBarHeightCache <= 0 && context is Activity) {
                val rectangle = Rect()
                val window = context.window
                // The top of the visible frame is where content starts below the status bar; a top
                // of 0 is not cached, so a later call tries again.
                window.decorView.getWindowVisibleDisplayFrame(rectangle)
                val statusBarHeight = rectangle.top
                if (statusBarHeight > 0) {
                    statusBarHeightCache = statusBarHeight
                }
            }
        }
        return statusBarHeightCache
    }

    @JvmStatic
    fun isNavigationBarShow(activity: Activity): Boolean {
        val wm = activity.windowManager
        val display = wm.defaultDisplay
        val outMetrics = Point()
        val inMetrics = Point()
        display.getSize(outMetrics)
        display.getRealSize(inMetrics)
        // getSize leaves out system decorations while getRealSize covers the whole display, so
        // heights of 2340 and 2214 differ and report a shown bar.
        return inMetrics.y != outMetrics.y
    }
}
