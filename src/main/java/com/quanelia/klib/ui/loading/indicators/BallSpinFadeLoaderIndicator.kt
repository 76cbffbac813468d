package com.quanelia.klib.ui.loading.indicators

import android.graphics.Canvas
import android.graphics.Paint
import com.quanelia.klib.ui.loading.Indicator
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Eight balls on a ring; the lit one moves round and the ones behind it shrink and fade. */
class BallSpinFadeLoaderIndicator : Indicator() {
    override fun draw(canvas: Canvas, paint: Paint, width: Float, height: Float, progress: Float) {
        val color = paint.color
        val r = minOf(width, height) / 10
        val ring = minOf(width, height) / 2 - r
        for (i in 0 until 8) {
            val angle = 2 * PI * i / 8
            // 0 for the ball just lit, towards 1 for those lit earlier.
            val age = (progress - i / 8f + 1f) % 1f
            paint.alpha = ((1 - 0.7f * age) * paint.alpha).toInt()
            canvas.drawCircle(width / 2 + ring * cos(angle).toFloat(), height / 2 + ring * sin(angle).toFloat(), r * (1 - 0.6f * age), paint)
            paint.color = color
        }
    }
}
