package com.quanelia.klib.ui.loading.indicators

import android.graphics.Canvas
import android.graphics.Paint
import com.quanelia.klib.ui.loading.Indicator

/** Three balls chasing each other round the corners of a triangle. */
class BallTrianglePathIndicator : Indicator() {
    override fun draw(canvas: Canvas, paint: Paint, width: Float, height: Float, progress: Float) {
        val r = minOf(width, height) / 10
        // Corners: top middle, bottom right, bottom left.
        val xs = floatArrayOf(width / 2, width - r, r)
        val ys = floatArrayOf(r, height - r, height - r)
        for (i in 0 until 3) {
            val along = (progress + i / 3f) % 1f * 3
            val from = along.toInt()
            val to = (from + 1) % 3
            val f = along - from
            canvas.drawCircle(xs[from] + (xs[to] - xs[from]) * f, ys[from] + (ys[to] - ys[from]) * f, r, paint)
        }
    }
}
