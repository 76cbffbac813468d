/*
 * Supplies view and context extension helpers, several paired with a @JvmName static wrapper for
 * Java. Screen geometry comes from getLocationOnScreen and ids from one file-wide counter. Clicks
 * come from an RxBinding stream throttled to one per 500 ms, which weakClick reuses while reaching
 * its target only through a WeakReference. Layout-params builders default to the no-op initializer
 * objects, and delayed work shares one lazily created main-looper Handler.
 */
package app.ui.util

import android.content.Context
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding.view.RxView
import rx.functions.Action1
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

val View.screenX: Int
    get() {
        val xy = intArrayOf(0, 0)
        // The array receives x then y in screen pixels, so index 0 is x.
        getLocationOnScreen(xy)
        return xy[0]
    }

val View.screenY: Int
    get() {
        val xy = intArrayOf(0, 0)
        getLocationOnScreen(xy)
        return xy[1]
    }

val View.rectF: RectF
    get() = RectF(screenX.toFloat(), screenY.toFloat(), screenX + width.toFloat(), screenY + height.toFloat())


private var nextViewId = 1000

public fun View.assignNewId() {
    // Ids run from 1001 to 1000000: after 1000000 the counter resets to 1000, and the next id is
    // 1001.
    if (nextViewId >= 1000000) {
        nextViewId = 1000
    }
    ++nextViewId
    id = nextViewId
}

@JvmName("assignNewIdOf")
fun assignNewId(view: View) = view.assignNewId()


inline fun View.onMyClick(crossinline onClick: (View) -> Unit): View {
    // After a click is delivered, further clicks within 500 ms are dropped, and the view itself is
    // returned for chaining.
    RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(object : Action1<Void> {
            override fun call(any: Void?) {
                onClick(this@onMyClick)
            }
        })
    return this
}

fun <T> View.weakClick(o: T, onClick: (T) -> Unit): View {
    // Only a weak reference is captured, so once o is collected, clicks do nothing.
    val ref = WeakReference(o)
    return onMyClick {
        ref.get()?.let { onClick(it) }
    }
}


fun TextView.rightDrawable(resId: Int, padding: Int = 0): Unit {
    // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum size
    // first.
    val d = resources.getDrawable(resId)
    d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
    setCompoundDrawables(null, null, d, null)
    compoundDrawablePadding = padding
}

fun TextView.leftDrawable(resId: Int, padding: Int): Unit {
    val d = resources.getDrawable(resId)
    d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
    setCompoundDrawables(d, null, null, null)
    compoundDrawablePadding = padding
}

fun Any.viewGroupLP(
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    init: ViewGroup.LayoutParams.() -> Unit = NoopViewGroupParamsInit
): ViewGroup.LayoutParams {
    // apply runs init on the new params and returns them.
    return ViewGroup.LayoutParams(width, height).apply(init)
}

fun Any.relativeLP(
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    init: RelativeLayout.LayoutParams.() -> Unit = NoopRelativeParamsInit
): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(width, height).apply(init)
}

fun Any.linearLP(
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    init: LinearLayout.LayoutParams.() -> Unit = NoopLinearParamsInit
): LinearLayout.LayoutParams {
    return LinearLayout.LayoutParams(width, height).apply(init)
}

fun ViewGroup.each(action: (Int, View) -> Unit) {
    val count = childCount;
    (0 until count).forEach {
        // The action receives each child's index along with the child.
        action.invoke(it, getChildAt(it))
    }
}

fun <T> T.weakRef() = WeakReference(this)

@JvmName("weakRefOf")
fun <T> weakRef(o: T) = WeakReference(o)

/**
 * Created on first use and shared by every runDelayed call.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs block on the main thread after delayMillis; 0 posts it to run next.
 */
fun Any.runDelayed(delayMillis: Long = 0, block: () -> Unit) {
    mainHandler.postDelayed(block, delayMillis)
}

fun Context.colorOf(@ColorRes id: Int) = ContextCompat.getColor(this, id)

@JvmName("colorOfIn")
fun colorOf(context: Context, @ColorRes id: Int) = context.colorOf(id)

fun Context.showToast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

@JvmName("showToastIn")
fun showToast(context: Context, msg: String) = context.showToast(msg)
