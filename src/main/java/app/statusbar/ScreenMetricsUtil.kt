package app.statusbar

import android.content.Context
import app.util.RomUtil

/**
 * getStatusBarHeight
 *
 * @return status bar height
 */
fun getStatusBarHeight(context: Context): Int {
    // getDimension is truncated by toInt(): 24.75 px becomes 24.
    val resId =
        context.resources.getIdentifier("status_bar_height", "dimen", RomUtil.ANDROID_SYSTEM_ID)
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
    // An identifier of 0 means the resource does not exist; the height then stays 0.
    if (resourceId > 0) {
        //get navigation bar height
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}
