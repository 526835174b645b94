/*
 * Adds general View extensions. It creates views by reflection, finds child views by id with an
 * optional per-view cache, and wraps background, margin and padding access as properties. It also
 * keeps one lazily created ViewOffsetHelper per view and runs a one-shot global layout callback.
 * The find cache lives in the view's plain tag, while the offset helper lives under a keyed tag,
 * so the two do not overwrite each other.
 */
package app.core

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.util.ViewOffsetHelper
import com.dalnoza.kommon.R

inline fun <reified V : View> createView(context: Context, init: V.() -> Unit): V {
    return V::class.java.getConstructor(Context::class.java).newInstance(context).apply(init)
}

/**
 * Unlike ViewGroup.v, this only creates the view with this view's context. It does not add it
 * anywhere.
 */
inline fun <reified V : View> View.v(init: V.() -> Unit): V {
    return createView<V>(context, init)
}

fun View.drawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

fun <T : View> View.find(@IdRes id: Int): T {
    // A missing id throws NullPointerException here, while findOrNull returns null.
    return findViewById<T>(id)!!
}

/**
 * Find a cached result in [View.setTag].
 */
fun <T : View> View.findOften(@IdRes id: Int): T {
    @Suppress("UNCHECKED_CAST")
    val viewCache = tag as? SparseArray<View> ?: SparseArray<View>().also {
        tag = it
    }
    // A cached entry is returned without checking whether that view is still in this hierarchy.
    var result = viewCache[id]
    if (null == result) {
        result = find<View>(id)
        viewCache.put(id, result)
    }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

/**
 * Find a cached result in [View.setTag].
 * No exceptions thrown if no such object found.
 */
fun <T : View> View.findOftenOrNull(@IdRes id: Int): T? {
    @Suppress("UNCHECKED_CAST")
    val viewCache = tag as? SparseArray<View> ?: SparseArray<View>().also {
        tag = it
    }
    @Suppress("UNCHECKED_CAST")
    return (viewCache[id] ?: findOrNull<View>(id)?.also {
        viewCache.put(id, it)
    }) as T?
}

/**
 * Find the view, or return null.
 */
fun <T : View> View.findOrNull(@IdRes id: Int): T? {
    return findViewById(id)
}

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        ViewCompat.setBackground(this, value)
    }

var View.marginBottom: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            bottomMargin = value
        }
    }

var View.marginLeft: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            leftMargin = value
        }
    }

var View.marginRight: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            rightMargin = value
        }
    }

var View.marginTop: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    set(value) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = value
        }
    }

var View.padBottom: Int
    get() = paddingBottom
    set(value) {
        // Each padding setter keeps the other three sides at their current values.
        setPadding(paddingLeft, paddingTop, paddingRight, value)
    }

var View.padLeft: Int
    get() = paddingLeft
    set(value) {
        setPadding(value, paddingTop, paddingRight, paddingBottom)
    }

var View.padRight: Int
    get() = paddingRight
    set(value) {
        setPadding(paddingLeft, paddingTop, value, paddingBottom)
    }

var View.padTop: Int
    get() = paddingTop
    set(value) {
        setPadding(paddingLeft, value, paddingRight, paddingBottom)
    }

val View.viewOffsetHelper: ViewOffsetHelper
    get() {
        // The keyed tag keeps the helper separate from the plain tag used by findOften, so each
        // view gets exactly one helper, created on first access.
        var result = getTag(R.id.view_offset_helper) as? ViewOffsetHelper
        if (result == null) {
            result = ViewOffsetHelper(this)
            setTag(R.id.view_offset_helper, result)
        }
        return result
    }

inline fun View.onGlobalLayout(crossinline action: (view: View) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before running the action, so the action runs on one
            // layout pass only. The observer is fetched again from the view at that moment, rather
            // than reusing the one it was registered on.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action(this@onGlobalLayout)
        }
    })
}

/**
 * Set background color for view.
 */
@Suppress("DEPRECATION")
fun View.setBackgroundDrawableColor(@ColorInt color: Int) {
    // Existing drawables are recoloured in place, keeping their shape and corners; mutate() keeps
    // the change off other views that use the same resource. Anything else is replaced with a
    // plain colour background.
    val d = background?.mutate()
    if (d is ShapeDrawable) {
        d.paint.color = color
    } else if (d is GradientDrawable) {
        d.setColor(color)
    } else if (d is ColorDrawable) {
        d.setColor(color)
    } else {
        // A null background also ends up here and becomes a plain colour background.
        setBackgroundColor(color)
    }
}
