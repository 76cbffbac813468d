package com.quanelia.klib.ui.loading

import android.graphics.Canvas
import android.graphics.Paint

/**
 * One loading animation. [draw] paints the frame at [progress], which runs from 0 to 1 in each
 * cycle, into a width by height box with the paint already in the indicator colour.
 */
abstract class Indicator {
    abstract fun draw(canvas: Canvas, paint: Paint, width: Float, height: Float, progress: Float)
}
