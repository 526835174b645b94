/*
 * Extension helpers for an Activity and its FragmentManager cover showing and hiding the soft
 * keyboard, looking up views, reading the content and decor roots and the physical screen size,
 * getting activity-scoped ViewModels, and running fragment transactions. The helpers keep no state
 * of their own, so they can be called in any order. realScreenSize falls back to the Context
 * screen metrics when no WindowManager is available.
 */
@file:JvmName("ActivityUtils")

package app.core

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// Activity 相关

// 关闭键盘
fun Activity.closeSoftKeyboard() {
    // Returns early when no view holds focus, because there is then no window token to hide the
    // keyboard from.
    val currentFocus = currentFocus ?: return
    currentFocus.clearFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { manager ->
        currentFocus.windowToken?.let { manager.hideSoftInputFromWindow(it, 0) }
    }
}

// 从布局中找到控件
fun <T : View> Activity.find(id: Int): T = findViewById<T>(id) as T

/**
 * Returns null when the id is not in the current layout, whereas find casts the result to a
 * non-null type.
 */
fun <T : View> Activity.findOrNull(id: Int): T? = findViewById<T>(id)

// 获取内容区域的Root View
@get:JvmName("contentView")
val Activity.contentView: ViewGroup?
    get() = findOrNull(android.R.id.content)

// 获取窗体的DecorView
@get:JvmName("decorView")
val Activity.decorView: ViewGroup?
    get() = this.window?.decorView as? ViewGroup

// 获取屏幕的真实尺寸
@get:JvmName("realScreenSize")
val Activity.realScreenSize: Point
    get() {
        val point = Point()
        var display = (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
        if (display != null) {
            // getRealSize includes system decorations; if it throws, getSize gives the usable area
            // instead.
            try {
                display.getRealSize(point)
            } catch (e: Exception) {
                e.printStackTrace()
                display.getSize(point)
            }
        } else {
            point.set(screenWidth, screenHeight)
        }
        return point
    }

// 获取ViewModel
inline fun <reified T : ViewModel> FragmentActivity.obtainViewModel(): T = ViewModelProvider(this).get(T::class.java)
fun <T : ViewModel> FragmentActivity.obtainViewModel(clazz: Class<T>): T = ViewModelProvider(this).get(clazz)

// 打开键盘
fun Activity.openSoftKeyboard(editText: EditText) {
    editText.requestFocus()
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(editText, 0)
}

// 执行事务
fun FragmentManager.transact(action: (FragmentTransaction) -> Unit) {
    // Commits while allowing state loss, so a call after onSaveInstanceState does not throw, but
    // the change may be dropped on restore; the commit is scheduled rather than run at once.
    beginTransaction().also {
        action.invoke(it)
        it.commitAllowingStateLoss()
    }
}

// 立即执行事务
fun FragmentManager.transactNow(action: (FragmentTransaction) -> Unit) {
    beginTransaction().also {
        action.invoke(it)
        it.commitNowAllowingStateLoss()
    }
}
