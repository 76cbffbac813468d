// Stands in for Anko's custom-view builder (org.jetbrains.anko.custom), not served for AndroidX:
// builds the view with the factory and adds it to its parent.
package org.jetbrains.anko.custom

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.internals.AnkoInternals

inline fun <T : View> ViewManager.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

// A view built on an Activity becomes its content view.
inline fun <T : View> Activity.ankoView(factory: (Context) -> T, theme: Int, init: T.() -> Unit): T =
    factory(AnkoInternals.wrapContextIfNeeded(this, theme)).apply(init).also { setContentView(it) }
