// Stands in for Anko's AnkoContext and UI {} (org.jetbrains.anko), not served for AndroidX:
// holds the single view built in it and can make it the activity's content view.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) = throw UnsupportedOperationException()
    override fun removeView(view: View) = throw UnsupportedOperationException()

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)
    }
}

open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("View was not set previously")

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        if (myView != null) throw IllegalStateException("View is already set: $myView")
        myView = view
        if (setContentView) {
            var c: Context = ctx
            while (c !is Activity) c = (c as? ContextWrapper)?.baseContext ?: throw IllegalStateException("$ctx is not an Activity")
            c.setContentView(view)
        }
    }
}

inline fun Context.UI(init: AnkoContext<Context>.() -> Unit): AnkoContext<Context> =
    AnkoContextImpl(this, this, false).apply(init)
