/*
 * Exposes one String as a delegated property backed by SharedPreferences, keyed by the property's
 * name, with defValue for a missing key.
 */
package aop

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPref(
    private val prefs: SharedPreferences, private val defValue: String
) : ReadWriteProperty<Any?, String> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return prefs.getString(property.name, defValue)!!
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        // Synchronous commit so the write completes before the setter returns.
        prefs.edit(commit = true) {
            putString(property.name, value)
        }
    }
}
