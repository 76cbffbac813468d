// Stand-in for com.yqritc:recyclerview-flexibledivider: a line of the given colour and height
// under each item but the last, inset by the margin on both sides.
package com.yqritc.recyclerviewflexibledivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalDividerItemDecoration private constructor(color: Int, private val size: Int, private val margin: Int) :
    RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (isLast(view, parent)) 0 else size)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin + child.translationY
            c.drawRect(parent.paddingLeft + margin.toFloat(), top,
                (parent.width - parent.paddingRight - margin).toFloat(), top + size, paint)
        }
    }

    private fun isLast(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        return position == RecyclerView.NO_POSITION || position == (parent.adapter?.itemCount ?: 0) - 1
    }

    class Builder(context: Context?) {
        /**
         * Without color(), Paint colour 0 draws a transparent line, where the real builder falls
         * back to the theme's listDivider drawable.
         */
        private var color = 0
        private var size = 1
        private var margin = 0

        fun color(color: Int) = apply { this.color = color }
        fun size(size: Int) = apply { this.size = size }
        fun margin(margin: Int) = apply { this.margin = margin }
        fun build() = HorizontalDividerItemDecoration(color, size, margin)
    }
}
