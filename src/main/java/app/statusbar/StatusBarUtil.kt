/*
 * Routes status-bar and navigation-bar styling for an activity to one implementation, chosen by
 * StatusBar.getStatusBar().pickStyle() on the first call that needs it and reused after that. The
 * enabled flag only gates status-bar padding and transparency. The light-bar, status-bar color and
 * navigation-bar color calls reach the implementation whatever the flag says. Padding is added to
 * each view at most once, and a view tag records that it has been done.
 */
package app.statusbar

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import app.core.padTop
import com.dalnoza.kommon.R
import java.lang.reflect.InvocationTargetException

object StatusBarUtil {
    /**
     * 是否对支持的平台，才进行状态栏美化处理<br></br>
     * true Support enabled<br></br>
     * false disabled
     */
    @JvmField
    var enabled: Boolean = true

    /**
     * Kotlin's default lazy is synchronized, so pickStyle runs once even if several threads touch
     * impl first.
     */
    private val implLazy = lazy {
        StatusBar.getStatusBar().pickStyle()
    }

    private val impl by implLazy

    /**
     * 为每个View增加一次状态栏高度的顶部间距
     */
    fun addStatusBarPadding(context: Context?, vararg views: View?) {
        if (!StatusBarUtil.enabled || context == null) return
        val statusBarHeight = ScreenMetricsUtil.getStatusBarHeight(context)
        views.forEach {
            it?.let { v ->
                val tag = v.getTag(R.id.compat_tag_immersive)
                if (tag is Boolean && tag) { // 已经处理过了
                    // Only this view is skipped; the loop goes on with the remaining views.
                    return@forEach
                }
                v.padTop += statusBarHeight
                v.setTag(R.id.compat_tag_immersive, true)
            }
        }

    }

    /**
     * @param lightStatusBar 状态栏反色
     */
    fun setLightStatusBar(activity: Activity, lightStatusBar: Boolean) {
        impl.setLightStatusBar(
            activity, lightStatusBar
        )
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        impl.setStatusBarColor(
            activity,
            color
        )
    }

    fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
        impl.setNavigationBarColor(activity, color)
    }

    fun setStatusBarTransparent(activity: Activity) {
        if (!enabled) return
        impl.makeTransparent(activity)
    }
}
