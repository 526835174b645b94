/*
 * Context helpers cover walking wrapper chains to the hosting Activity, reading the app label and
 * screen metrics, showing toasts from any thread, converting dp and sp to pixels, and inflating
 * layouts. The toast helpers share one file-level Toast reference, so each new toast cancels the
 * previous one. Calls made off the main thread are posted to ThreadUtils.main before they touch
 * that reference. Helpers without a receiver resolve resources through AppContext.getAppContext().
 */
@file:JvmName("ContextUtils")
@file:Suppress("unused")

package app.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.context.AppContext
import app.util.ThreadUtils
import java.util.Locale

// Context 相关

private var toast: Toast? = null

// 查找Context对应的Activity
fun Context.findActivity(): Activity? {
    var ctx: Context? = this
    var deep = 0
    // Unwraps at most four ContextWrapper layers, so an Activity nested deeper, or a chain that
    // ends in a non-wrapper, yields null.
    while (deep < 4 && ctx != null && ctx !is Activity && ctx is ContextWrapper) {
        ctx = ctx.baseContext
        ++deep
    }
    return ctx as? Activity
}

// 获取应用名字
val Context.appName: String
    get() {
        try {
            val packageManager = this.packageManager
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // Any failure here, such as a label that does not resolve as a string resource, is
            // caught, and the package name is returned instead.
            val labelRes = packageInfo.applicationInfo!!.labelRes
            return resources.getString(labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return packageName
    }

// 获取屏幕高度
@get:JvmName("screenHeight")
val Context.screenHeight: Int
    get() {
        val dm = resources.displayMetrics
        return dm.heightPixels
    }

// 获取屏幕宽度
val Context.screenWidth: Int
    get() {
        val dm = resources.displayMetrics
        return dm.widthPixels
    }

// 专门显示内容
private fun Context.showToastNow(text: CharSequence, duration: Int) {
    // Cancels the toast still on screen so that rapid calls replace each other rather than queue;
    // the application context keeps the toast from holding an Activity.
    toast?.cancel()
    Toast.makeText(applicationContext, text, duration).also {
        toast = it
        it.show()
    }
}

// 吐槽资源
@JvmOverloads
fun Context.toast(resId: Int, duration: Int = Toast.LENGTH_SHORT) {
    val text = getText(resId)
    if (isMainThread()) {
        showToastNow(text, duration)
    } else {
        ThreadUtils.main.execute {
            showToastNow(text, duration)
        }
    }
}

// 吐槽文本
@JvmOverloads
fun Context.toast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    if (isMainThread()) {
        showToastNow(text, duration)
    } else {
        ThreadUtils.main.execute {
            showToastNow(text, duration)
        }
    }
}

// 吐槽格式化文本
fun Context.showToast(message: String, vararg args: Any) {
    // Formats only when arguments are given, so a message with a literal % is shown unchanged
    // without args; for example, showToast("%d items", 3) shows "3 items".
    val tip = if (args.isNotEmpty()) message.format(Locale.getDefault(), *args) else message
    toast(tip)
}

// 获取资源对应颜色
@ColorInt
fun getColor(resId: Int): Int = ContextCompat.getColor(AppContext.getAppContext(), resId)

// 资源对应图片
fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(AppContext.getAppContext(), resId)

// 获取dp包含的的像素
fun dpToPixel(dp: Float): Float = AppContext.getAppContext().resources.displayMetrics.density * dp

/**
 * Rounds half up by adding 0.5 before truncation: at density 2.75, 3dp is 8.25, plus 0.5 gives
 * 8.75, which truncates to 8.
 */
fun dpToPixelInt(dp: Int): Int = (dpToPixel(dp = dp.toFloat()) + 0.5f).toInt()

// 获取sp包含的像素
fun spToPixel(sp: Float): Float = AppContext.getAppContext().resources.displayMetrics.scaledDensity * sp

fun spToPixelInt(sp: Int): Int = (spToPixel(sp = sp.toFloat()) + 0.5f).toInt()

// 将尺寸转换成像素
fun getDimenPixels(@DimenRes resId: Int): Int = AppContext.getAppContext().resources.getDimensionPixelSize(resId)

// 填充布局
// attachToRoot 为 true 时，生成的控件会被添加到 root 中
@JvmOverloads
fun <V : View> Context.inflate(@LayoutRes resource: Int, root: ViewGroup? = null, attachToRoot: Boolean = false): V {
    val layoutInflater = LayoutInflater.from(this)
    @Suppress("UNCHECKED_CAST")
    return layoutInflater.inflate(resource, root, attachToRoot) as V
}
