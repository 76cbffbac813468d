// Stands in for Anko's commons (org.jetbrains.anko), not served for AndroidX: starting activities
// and stopping services with extras, and dp-to-px conversion.
package org.jetbrains.anko

import android.app.Activity
import android.app.Service
import android.content.Context
import android.view.View
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivityForResult(this, T::class.java, requestCode, params)

inline fun <reified T : Service> Context.startService(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartService(this, T::class.java, params)

inline fun <reified T : Service> Context.stopService() = stopService(android.content.Intent(this, T::class.java))

fun View.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
