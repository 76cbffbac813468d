package app.ui.util

import android.content.res.Resources
import app.util.core.DimensionUtils

/**
 * Design size that layout pixel values are written for.
 */
enum class Resolution(val width: Int, val height: Int) {
    _1080P(1080, 1920)
}

private val metrics get() = Resources.getSystem().displayMetrics

/**
 * Scales pixel values given for [baseResolution] to the real screen. The plain names scale by
 * the width ratio; the *Height / vertical names by the height ratio.
 */
object DimenHelper {
    var baseResolution = Resolution._1080P

    fun scaleWidth(px: Int) = px * metrics.widthPixels / baseResolution.width
    fun scaleHeight(px: Int) = px * metrics.heightPixels / baseResolution.height
    fun scale(px: Int) = scaleWidth(px)
    fun px(px: Int) = scaleWidth(px)
    fun width(px: Int) = scaleWidth(px)
    fun widthPx(px: Int) = scaleWidth(px)
    fun horizontalPx(px: Int) = scaleWidth(px)
    fun adaptPixel(px: Int) = scaleWidth(px)
    fun toPixels(px: Int) = scaleWidth(px)
    fun dp(px: Int) = scaleWidth(px)
    fun height(px: Int) = scaleHeight(px)
    fun heightPx(px: Int) = scaleHeight(px)
    fun verticalPx(px: Int) = scaleHeight(px)
    fun getPixelHeight(px: Int) = scaleHeight(px)
    val screen get() = this
    val dimen get() = this

    /** These two take dp, not design pixels. */
    fun dpToPx(dp: Int) = DimensionUtils.dpToPx(dp.toFloat(), Resources.getSystem()).toInt()
    fun Dp(dp: Int) = dpToPx(dp)
}

/** Fraction of the screen width, in pixels. */
fun Any.percentWidth(fraction: Float) = (metrics.widthPixels * fraction).toInt()

/** Fraction of the screen height, in pixels. */
fun Any.percentHeight(fraction: Float) = (metrics.heightPixels * fraction).toInt()

fun Any.percentOfWidthRadius(fraction: Float) = metrics.widthPixels * fraction

fun dpToPx(dp: Float) = DimensionUtils.dpToPx(dp, Resources.getSystem())
