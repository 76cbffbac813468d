package app

import android.content.Context

/** The app's settings store: the preferences file that MyApplication sets up. */
class Setting(private val context: Context) {
    fun prefsName() = context.packageName + "_preference"
}
