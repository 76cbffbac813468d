/*
 * Exposes an enum as a delegated property stored in SharedPreferences as the constant's name,
 * keyed by the property's name.
 */
package aop

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class EnumPref<T: Enum<T>>(
    private val prefs: SharedPreferences, private val defValue: T, private val converter: (String) -> T
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // When the key is missing, converter receives defValue.name; otherwise it must map the
        // stored name back to a constant.
        return converter(prefs.getString(property.name, defValue.name)!!)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        prefs.edit(commit = true) {
            putString(property.name, value.name)
        }
    }
}
