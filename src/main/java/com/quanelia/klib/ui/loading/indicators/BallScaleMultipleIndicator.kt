package com.quanelia.klib.ui.loading.indicators

import android.graphics.Canvas
import android.graphics.Paint
import com.quanelia.klib.ui.loading.Indicator

/** Three discs growing from the centre and fading out, a third of a cycle apart. */
class BallScaleMultipleIndicator : Indicator() {
    override fun draw(canvas: Canvas, paint: Paint, width: Float, height: Float, progress: Float) {
        val color = paint.color
        for (i in 0 until 3) {
            val t = (progress + i / 3f) % 1f
            paint.alpha = ((1 - t) * paint.alpha).toInt()
            canvas.drawCircle(width / 2, height / 2, minOf(width, height) / 2 * t, paint)
            paint.color = color
        }
    }
}
