/*
 * A one-second linear animator from 0 to 1 repeats without end and invalidates the view on each
 * frame. onDraw hands the animator's current value, the paint in indicatorColor and the view size
 * to the indicator. The animator starts on attach and is cancelled on detach.
 */
package com.quanelia.klib.ui.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.animation.LinearInterpolator
import com.quanelia.klib.ui.loading.indicators.BallSpinFadeLoaderIndicator

/**
 * Loading animation drawn by an [Indicator], measured between minSize and maxSize pixels. It runs
 * while attached to a window.
 */
class AVLoadingIndicatorView(ctx: Context, private val minSize: Int, private val maxSize: Int) : View(ctx) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { invalidate() }
    }

    var indicator: Indicator = BallSpinFadeLoaderIndicator()
        set(value) {
            field = value
            invalidate()
        }

    var indicatorColor = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    /**
     * JvmName keeps these functions from clashing with the JVM setters that the properties already
     * generate.
     */
    @JvmName("updateIndicator")
    fun setIndicator(indicator: Indicator) {
        this.indicator = indicator
    }

    @JvmName("updateIndicatorColor")
    fun setIndicatorColor(color: Int) {
        indicatorColor = color
    }

    /**
     * Only makes the view visible; the animation depends on attachment, not on this call.
     */
    fun show() {
        visibility = VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec))

    /**
     * With minSize 40 and maxSize 100, an AT_MOST 60 spec gives 60, an EXACTLY 200 spec is cut to
     * 100, and an unspecified spec gives 100.
     */
    private fun measure(spec: Int) = resolveSize(maxSize, spec).coerceIn(minSize, maxSize)

    override fun onDraw(canvas: Canvas) {
        paint.color = indicatorColor
        indicator.draw(canvas, paint, width.toFloat(), height.toFloat(), animator.animatedValue as Float)
    }
}
