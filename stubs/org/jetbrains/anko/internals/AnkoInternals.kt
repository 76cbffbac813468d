// Stands in for Anko's internals (org.jetbrains.anko.internals), not served for AndroidX:
// intent building, context lookup and view adding for the DSL.
package org.jetbrains.anko.internals

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import java.io.Serializable

object AnkoInternals {

    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is not a ViewGroup or an AnkoContext")
    }

    /**
     * Any non-zero theme gets a new ContextThemeWrapper here, while Anko keeps a context that is
     * already its own theme wrapper with the same theme.
     */
    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)

    fun <T : View> addView(manager: ViewManager, view: T) = when (manager) {
        is ViewGroup -> manager.addView(view)
        is AnkoContext<*> -> manager.addView(view, null)
        else -> throw IllegalArgumentException("$manager is not a ViewGroup or an AnkoContext")
    }

    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(ctx, clazz)
        // Arrays and primitive arrays fall through to the exception here, while Anko puts them as
        // array extras and throws AnkoException instead of IllegalArgumentException.
        for ((key, value) in params) when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is String -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Byte -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has unsupported type ${value.javaClass.name}")
        }
        return intent
    }

    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
        ctx.startActivity(createIntent(ctx, activity, params))

    fun internalStartActivityForResult(act: Activity, activity: Class<out Activity>, requestCode: Int, params: Array<out Pair<String, Any?>>) =
        act.startActivityForResult(createIntent(act, activity, params), requestCode)

    fun internalStartService(ctx: Context, service: Class<out Service>, params: Array<out Pair<String, Any?>>) =
        ctx.startService(createIntent(ctx, service, params))
}
