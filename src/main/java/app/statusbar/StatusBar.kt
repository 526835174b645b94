/*
 * Applies status and navigation bar colors, light-icon mode and transparency across Android
 * releases and vendor ROMs. pickStyle chooses one BarStyle by SDK level and ROM. The styles form a
 * chain in which each level overrides only what it handles differently and calls super for the
 * rest. The KitKat style paints colored Views that it tags and adds to the decor view, and it
 * reaches vendor window flags through reflection. Lollipop and later styles set the window's bar
 * colors directly. StatusBar itself is a singleton reached through Holder.
 */
package app.statusbar

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import app.core.LOG_TAG
import app.util.RomUtil
import java.lang.reflect.InvocationTargetException

/**
 * Change status bar color, keeping compatibility
 */
class StatusBar private constructor() {

    /**
     * From M the Marshmallow style is chosen; below M, Huawei ROMs get the KitKat style and all
     * other ROMs the Lollipop style.
     */
    fun pickStyle(): BarStyle {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                MarshmallowBarStyle()
            }
            !RomUtil.isHuawei -> {
                LollipopBarStyle()
            }
            else -> {
                KitKatBarStyle()
            }
        }
    }


    /**
     * The implementations here skip the call when activity.window is null.
     */
    interface BarStyle {
        /**
         * setStatusBarColor
         *
         * @param color Color to be set, ARGB format
         */
        fun setStatusBarColor(activity: Activity, @ColorInt color: Int)

        /**
         * setLightStatusBar
         *
         * @param lightStatus Whether to set the status bar into Light mode, 一般是 dark foreground, light background
         */
        fun setLightStatusBar(activity: Activity, lightStatus: Boolean)

        /**
         * setNavigationBarColor
         *
         * @param color Color to be set, ARGB format
         */
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        /**
         * The checked exceptions come from KitKatBarStyle creating its View through reflection.
         */
        fun setNavigationBarColor(activity: Activity, @ColorInt color: Int)

        /**
         * makeTransparent
         */
        fun makeTransparent(activity: Activity)
    }

    companion object {
        /**
         * These tags mark the Views this class adds to the decor view, so later calls find and
         * recolor them instead of adding another.
         */
        private const val statusBarTag = "StatusBarView"
        private const val navigationBarTag = "NavigationBarView"

        /**
         * Black with alpha 0x33, painted behind the status bar by KitKatBarStyle when neither ROM
         * branch applies.
         */
        private val defaultMaskColor = Color.parseColor("#33000000")

        /**
         * Only the first child of the content frame is changed; if there is no content ViewGroup
         * or no child, nothing happens.
         */
        private fun applyFitsSystemWindows(window: Window, fitSystemWindows: Boolean = false) {
            (window.findViewById(android.R.id.content) as? ViewGroup)?.apply {
                getChildAt(0)?.fitsSystemWindows = fitSystemWindows
            }
        }

        fun getStatusBar() = Holder.getInstance()
    }

    /**
     * Every operation has an empty body, so a style overrides only what it supports and the rest
     * silently does nothing.
     */
    abstract class BaseBarStyle : BarStyle {
        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        }

        override fun setLightStatusBar(activity: Activity, lightStatus: Boolean) {
        }

        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        override fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
        }

        override fun makeTransparent(activity: Activity) {
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    open class KitKatBarStyle : BaseBarStyle() {
        override fun setLightStatusBar(activity: Activity, lightStatus: Boolean) {
            activity.window?.apply {
                when {
                    RomUtil.isXiaomi -> {
                        // lightStatus decides whether the vendor dark-icon flag is set or cleared.
                        setMiuiLightStatusBar(
                            this@apply,
                            lightStatus
                        )
                    }
                    RomUtil.isMeizu -> {
                        setMeizuLightStatusBar(
                            this@apply,
                            lightStatus
                        )
                    }
                    else -> {
                        // This branch ignores lightStatus. The call is virtual, so a
                        // LollipopBarStyle instance paints through its own setStatusBarColor.
                        setStatusBarColor(
                            activity,
                            defaultMaskColor
                        )
                    }
                }
            }
        }

        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        override fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
            activity.window?.apply win@{
                // Translucent navigation lets the window draw under the bar, where the tagged View
                // supplies the visible color.
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

                // Mix color into a tranparent View
                val navigationHeight = getNavigationBarHeight(activity)
                var navigationBarView =
                    (decorView as ViewGroup).findViewWithTag<View>(navigationBarTag)
                if (navigationBarView == null) {
                    // This reflection does the same as View(context) but raises the checked
                    // exceptions declared above.
                    View::class.java
                        .getConstructor(Context::class.java)
                        .newInstance(this.decorView.context)
                        .apply {
                            tag = navigationBarTag
                            layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                navigationHeight
                            ).apply {
                                gravity = Gravity.BOTTOM
                            }

                            navigationBarView = this
                        }
                    (this.decorView as ViewGroup).addView(navigationBarView)
                }

                // Non-null here: the View was either found by its tag or just created and added.
                navigationBarView!!.setBackgroundColor(color)

                 // 因为加了个 View 占了部分位置，同时设置了 FLAG_TRANSLUCENT_NAVIGATION，所以要往上 move(加 margin) 一点
                (activity.findViewById(android.R.id.content) as ViewGroup?)
                    ?.getChildAt(0)
                    ?.apply {
                        val lp = layoutParams as? FrameLayout.LayoutParams
                        // The guard keeps repeated calls from stacking margin. With a 126 px bar,
                        // the first call moves the margin from 0 to 126; a second call sees 126 <
                        // 126 as false and leaves it.
                        if (lp != null && lp.bottomMargin < navigationHeight
                            && lp.height != navigationHeight
                        ) {
                            applyFitsSystemWindows(this@win)
                            lp.bottomMargin += navigationHeight
                            layoutParams = lp
                        }
                    }
            }
        }

        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
            activity.window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // Mix color into a tranparent View
                var statusBarView =
                    (this.decorView as ViewGroup).findViewWithTag<View>(statusBarTag)
                // The height is read once, when the View is created; later calls only change its
                // color.
                if (statusBarView == null) {
                    View::class.java.getConstructor(Context::class.java)
                        .newInstance(this.decorView.context)
                        .apply {
                            statusBarView = this
                            tag = statusBarTag
                            val statusHeight = getStatusBarHeight(activity)
                            layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                statusHeight
                            ).apply {
                                gravity = Gravity.TOP
                            }
                        }
                    (this.decorView as ViewGroup).addView(statusBarView)
                }
                statusBarView!!.setBackgroundColor(color)
            }
        }

        /**
         * Only sets the translucent flag; a status View added earlier keeps its color.
         */
        override fun makeTransparent(activity: Activity) {
            activity.window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }

        @SuppressLint("PrivateApi")
        private fun setMiuiLightStatusBar(window: Window, lightStatusBar: Boolean) {
            val windowClass = window::class.java

            try {
                val layoutParamsClass =
                    Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                // For a static field, getInt ignores its object argument.
                val darkModeFlag =
                    layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(
                        layoutParamsClass
                    )
                val setExtraFlags =
                    windowClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                // setExtraFlags takes a value and a mask. With darkModeFlag as the mask, only that
                // bit changes: it is set for a light bar and cleared otherwise.
                setExtraFlags.invoke(
                    window,
                    if (lightStatusBar) darkModeFlag else 0,
                    darkModeFlag
                )
            } catch (e: Exception) {
                // Any failure, such as the class being missing, is logged and the bar stays
                // unchanged.
                Log.e(
                    this.LOG_TAG,
                    "setMIUILightStatusBar",
                    e
                )
            }
        }

        private fun setMeizuLightStatusBar(window: Window, lightStatusBar: Boolean) {
            try {
                val lp = window.attributes
                val darkFlag =
                    WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags =
                    WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // Sets or clears only the dark-icon bit. With value 0b0100 and bit 0b0010, light
                // gives 0b0110 and not light gives 0b0100.
                value = if (lightStatusBar) value or bit else value and bit.inv()
                meizuFlags.setInt(lp, value)
                // The edited LayoutParams must be assigned back for the window to apply them.
                window.attributes = lp
                darkFlag.isAccessible = false
                meizuFlags.isAccessible = false
            } catch (e: Exception) {
                Log.e(
                    this.LOG_TAG,
                    "setMeizuLightStatusBar",
                    e
                )
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    open class LollipopBarStyle : KitKatBarStyle() {
        override fun setNavigationBarColor(activity: Activity, @ColorInt color: Int) {
            activity.window?.apply {
                // A translucent flag would keep the window from drawing the color set below, so it
                // is cleared and system bar backgrounds are enabled.
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Any alpha below 255, such as 0x80000000 with alpha 128, also lays content out
                // behind the bar; these flags are only added here, never removed.
                if (Color.alpha(color) != 255) {
                    this.decorView.systemUiVisibility =
                        this.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }

                navigationBarColor = color
            }
        }

        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
            activity.window?.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Same rule as for the navigation bar, but with LAYOUT_FULLSCREEN so content
                // reaches under the status bar.
                if (Color.alpha(color) != 255) {
                    this.decorView.systemUiVisibility =
                        this.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }

                statusBarColor = color
            }
        }

        override fun makeTransparent(activity: Activity) {
            // Transparent has alpha 0, so this also sets the fullscreen layout flags in
            // setStatusBarColor.
            setStatusBarColor(activity, Color.TRANSPARENT)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    open class MarshmallowBarStyle : LollipopBarStyle() {
        override fun setLightStatusBar(activity: Activity, lightStatus: Boolean) {
            activity.window?.apply {
                decorView?.apply {
                    // Only the LIGHT_STATUS_BAR bit is toggled; all other system UI flags are
                    // kept.
                    systemUiVisibility = if (lightStatus) {
                        systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    }

                    if (RomUtil.isXiaomi) {
                        // super is LollipopBarStyle, which inherits KitKatBarStyle's version, so
                        // the ROM flag is also set when isXiaomi is true.
                        super.setLightStatusBar(activity, lightStatus)
                    }
                }
            }
        }

        override fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
            super.setStatusBarColor(activity, color)

            (activity.findViewById(android.R.id.content) as View?)?.apply {
                // View.foreground exists from M, which matches this style's minimum API.
                this.foreground = null  // REMOVE FOREGROUND!!!
            }
        }
    }

    /**
     * pickStyle never returns this style; every operation is the BaseBarStyle no-op.
     */
    class NoOpBarStyle : BaseBarStyle()

    object Holder {
        /**
         * lazy uses synchronized initialization by default, so concurrent first calls still share
         * one StatusBar.
         */
        private val lazyInstance: StatusBar by lazy {
            StatusBar()
        }

        fun getInstance(): StatusBar {
            return lazyInstance
        }
    }
}
