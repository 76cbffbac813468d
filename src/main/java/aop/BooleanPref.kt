/*
 * Exposes one Boolean as a delegated property backed by SharedPreferences, keyed by the property's
 * name and falling back to defValue when absent.
 */
package aop

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPref(
    private val prefs: SharedPreferences, private val defValue: Boolean
) : ReadWriteProperty<Any?, Boolean> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return prefs.getBoolean(property.name, defValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // commit = true writes synchronously, so the value is stored before the setter returns.
        prefs.edit(commit = true) {
            putBoolean(property.name, value)
        }
    }
}
