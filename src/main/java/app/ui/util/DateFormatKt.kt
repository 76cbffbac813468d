/*
 * Formats a Date with a new default-locale SimpleDateFormat each call, plus a Java wrapper.
 */
package app.ui.util

import java.text.SimpleDateFormat
import java.util.Date

fun Date.stringFormat(formatType: String): String {
    return  SimpleDateFormat(formatType).format(this)
}

@JvmName("stringFormatOf")
fun stringFormat(date: Date, formatType: String) = date.stringFormat(formatType)
