/*
 * Leaves a gap of space pixels below every RecyclerView item except the last one and fills each
 * gap with a solid rectangle. getItemOffsets reserves the gap, and onDraw paints it using the same
 * last-item rule.
 */
package com.dalnoza.kommon.ui.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The default color 0 is fully transparent, so the gaps stay blank.
 */
class SimpleItemDecoration @JvmOverloads constructor(private val space: Int, color: Int = 0) :
    RecyclerView.ItemDecoration() {

    // 设置画笔属性
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // With 5 items total is 4, so positions 0 to 3 get the bottom gap and position 4 gets
        // none. An empty adapter gives -1.
        val total = (parent.adapter?.itemCount ?: 0) - 1

        // 判断item是否是最后一个，只有当不是最后一个item时才设置间距
        if (parent.getChildAdapterPosition(view) < total) {
            outRect.bottom = space
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        val total = (parent.adapter?.itemCount ?: 0) - 1

        // 与 getItemOffsets 一致：除最后一项外每个可见项下方都有间距
        (0..<parent.childCount).forEach { index ->
            val child = parent.getChildAt(index)
            if (parent.getChildAdapterPosition(child) >= total) return@forEach
            // Spans the child's width from its bottom edge down by space, which is exactly the
            // area reserved in getItemOffsets.
            canvas.drawRect(
                child.left.toFloat(),
                child.bottom.toFloat(),
                child.right.toFloat(),
                (child.bottom + space).toFloat(),
                paint
            )
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // 绘制分隔线
        drawDividers(c, parent)
    }
}
