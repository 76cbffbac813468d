// Stand-in for com.github.chrisbanes:PhotoView: an ImageView that zooms (pinch, double tap) and
// pans through its image matrix. The scale type callers set places the image at zoom 1.
package com.github.chrisbanes.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var fitType = ScaleType.FIT_CENTER
    private val base = Matrix()
    private val zoom = Matrix()
    private val shown = Matrix()
    private val values = FloatArray(9)

    private val scale: Float
        get() {
            zoom.getValues(values)
            return values[Matrix.MSCALE_X]
        }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomTo(scale * detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })

    /**
     * No fling is handled here, so a pan stops when the finger lifts, while PhotoView keeps it
     * moving with momentum.
     */
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            zoom.postTranslate(-dx, -dy)
            update()
            return true
        }

        // Steps 1 -> 1.75 -> 3 -> 1 around the tapped point.
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val s = scale
            // The step is applied at once here, while PhotoView animates it.
            zoomTo(if (s < MID - 0.01f) MID else if (s < MAX - 0.01f) MAX else 1f, e.x, e.y)
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent) = performClick()
    })

    init {
        super.setScaleType(ScaleType.MATRIX)
    }

    override fun setScaleType(scaleType: ScaleType?) {
        if (scaleType == null) return
        fitType = scaleType
        fit()
    }

    override fun getScaleType(): ScaleType = fitType

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fit()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || drawable == null) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        // While zoomed in, the parent never gets the drag back here, even at an image edge, where
        // PhotoView lets a parent pager take it.
        if (!scaleDetector.isInProgress) gestures.onTouchEvent(event)
        // While zoomed in, a drag pans the photo instead of scrolling a parent pager.
        parent?.requestDisallowInterceptTouchEvent(scale > 1.01f || event.pointerCount > 1)
        return true
    }

    private fun zoomTo(target: Float, fx: Float, fy: Float) {
        val f = target.coerceIn(1f, MAX) / scale
        zoom.postScale(f, f, fx, fy)
        update()
    }

    // Base matrix: the drawable placed in the view as fitType says; the zoom resets to 1.
    private fun fit() {
        val d = drawable
        if (d == null || width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        val dw = d.intrinsicWidth.toFloat()
        val dh = d.intrinsicHeight.toFloat()
        val inside = min(width / dw, height / dh)
        // Unlike PhotoView, FIT_START and FIT_END are centred here and FIT_XY keeps the aspect
        // ratio; MATRIX, which PhotoView rejects with an exception, is treated as fit-centre.
        val s = when (fitType) {
            ScaleType.CENTER -> 1f
            ScaleType.CENTER_INSIDE -> min(inside, 1f)
            ScaleType.CENTER_CROP -> max(width / dw, height / dh)
            else -> inside
        }
        base.setScale(s, s)
        base.postTranslate((width - dw * s) / 2, (height - dh * s) / 2)
        zoom.reset()
        update()
    }

    // Keeps the image centred where it is smaller than the view and edge to edge where larger.
    private fun update() {
        val d = drawable ?: return
        val r = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        shown.set(base)
        shown.postConcat(zoom)
        shown.mapRect(r)
        zoom.postTranslate(pull(r.left, r.right, width.toFloat()), pull(r.top, r.bottom, height.toFloat()))
        shown.set(base)
        shown.postConcat(zoom)
        imageMatrix = shown
    }

    private fun pull(start: Float, end: Float, size: Float) = when {
        end - start <= size -> (size - end - start) / 2
        start > 0 -> -start
        end < size -> size - end
        else -> 0f
    }

    private companion object {
        const val MID = 1.75f
        const val MAX = 3f
    }
}
