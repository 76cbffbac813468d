/*
 * Reports the device's default locale under several names, read anew on each call.
 */
package app.ui.util

import java.util.Locale

object LocaleHelper {
    fun currentLocale(): Locale = Locale.getDefault()
    fun getLocale() = currentLocale()
}

val locale get() = LocaleHelper.currentLocale()

fun languageType() = LocaleHelper.currentLocale()
