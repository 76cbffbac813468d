/*
 * Exposes one Long as a delegated property backed by SharedPreferences, keyed by the property's
 * name, with defValue for a missing key.
 */
package aop

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LongPref(
    private val prefs: SharedPreferences, private val defValue: Long
) : ReadWriteProperty<Any?, Long> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        return prefs.getLong(property.name, defValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        // Synchronous commit, so a read straight after the assignment sees the new value.
        prefs.edit(commit = true) {
            putLong(property.name, value)
        }
    }
}
