package app.ui.util

import android.content.res.Resources
import android.widget.TextView

/**
 * The app's text sizes, in sp.
 */
enum class TextSize(val sp: Float) {
    SMALL(10f), SLIGHTLY_SMALL(12f), NORMAL(14f), SLIGHTLY_BIG(15f), MID_BIG(16f), BIG(17f),
    VERY_BIG(28f), ABNORMAL_BIG(32f), NAV_TITLE(18f)
}

fun TextView.applyTextSize(size: TextSize) {
    textSize = size.sp
}

@JvmName("applyTextSizeTo")
fun applyTextSize(view: TextView, size: TextSize) = view.applyTextSize(size)

fun TextView.textStyle(size: TextSize) = applyTextSize(size)

/** Write-only: there is no TextSize to read back from a view. */
var TextView.textStyle: TextSize
    get() = throw UnsupportedOperationException()
    set(value) = applyTextSize(value)

object TextStyler {
    fun applyTextSize(view: TextView, size: TextSize) = view.applyTextSize(size)
    fun applySize(view: TextView, size: TextSize) = view.applyTextSize(size)
    fun style(view: TextView, size: TextSize) = view.applyTextSize(size)
}

/**
 * Text sizes for `textSize =`, plus the bar heights and corner radii the screens share.
 */
object FontSizeResolver {
    fun resolve(size: TextSize) = size.sp
    fun sizeOf(size: TextSize) = size.sp

    /** The same 6 dp as R.string.btn_radius. */
    fun cornerRadius() = dpToPx(6f)
    fun cardRadius() = cornerRadius()

    /** The system status bar. */
    fun statusBarHeight() = Resources.getSystem().run {
        getDimensionPixelSize(getIdentifier("status_bar_height", "dimen", "android"))
    }
    fun topBarHeight() = statusBarHeight()

    /** The app's title bar (NavigateBar), 132 px at 1080p. */
    fun navBarHeight() = DimenHelper.scaleHeight(132)
    fun navigateBarHeight() = navBarHeight()
    val navBarHeight get() = navBarHeight()
    val FontScale get() = this
}
