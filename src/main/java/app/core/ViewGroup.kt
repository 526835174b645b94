/*
 * Adds extension helpers for ViewGroup and RecyclerView, plus the two layout-size constants. They
 * silence item animations, iterate children in either order, inflate a layout with this group as
 * parent, replace all item decorations with one, and build and add a child view by reflection.
 * Apart from the inflate delegation, each call works only on the receiver's own children, animator
 * or decoration list.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT

/**
 * Turn off the durations and change animations of [RecyclerView.getItemAnimator].
 */
fun RecyclerView.closeItemAnimator() {
    itemAnimator?.let {
        it.addDuration = 0
        it.changeDuration = 0
        it.moveDuration = 0
        it.removeDuration = 0
        if (it is SimpleItemAnimator) {
            it.supportsChangeAnimations = false
        }
    }
}

inline fun ViewGroup.forEachChild(reverse: Boolean = false, action: ((view: View) -> Unit)) {
    // The child count is read once, so children added by the action during the loop are not
    // visited.
    val count = childCount
    if (reverse) {
        for (i in count - 1 downTo 0) {
            action(getChildAt(i))
        }
    } else {
        for (i in 0 until count) {
            action(getChildAt(i))
        }
    }
}

@JvmOverloads
fun <V : View> ViewGroup.inflate(
    @LayoutRes layoutId: Int,
    attachToRoot: Boolean = false
): V {
    // Passing this group as parent lets the inflated root get layout params from it. With the
    // default false, the root is not added to the group.
    return context.inflate<V>(layoutId, this, attachToRoot)
}

fun RecyclerView.setItemDecoration(decor: RecyclerView.ItemDecoration) {
    val itemDecorationCount = itemDecorationCount
    if (itemDecorationCount > 0) {
        // Walk backwards so removals do not shift the indices still to visit.
        for (i in itemDecorationCount - 1 downTo 0) {
            val d = getItemDecorationAt(i)
            removeItemDecoration(d)
        }
    }
    // After this call the given decoration is the only one left on the list.
    addItemDecoration(decor)
}

inline fun <reified V : View> ViewGroup.v(init: V.() -> Unit): V {
    // V needs a public constructor taking only a Context, or getConstructor throws
    // NoSuchMethodException.
    return V::class.java.getConstructor(Context::class.java)
        .newInstance(context).apply {
        // init runs before addView, so the child is already configured when it joins the group. It
        // is added with the group's default layout params.
        init()
        addView(this)
    }
}
