/*
 * Helpers that turn a color resource into a #rrggbb string and give scheme-less URLs a fixed https
 * prefix.
 */
package app.ui.nav

import android.graphics.Color
import app.ui.util.ActivityRouter

internal fun colorToHex(color: Int) = StringBuffer("#").run {
    val colorBuffer = ActivityRouter.contextFor(color).resources.getColor(color)
    // Alpha is dropped and each channel becomes two lowercase hex digits, so 255, 128, 0 gives
    // #ff8000.
    append(String.format("%02x", Color.red(colorBuffer)))
    append(String.format("%02x", Color.green(colorBuffer)))
    append(String.format("%02x", Color.blue(colorBuffer)))
    toString()
}

internal fun ensureScheme(url: String): String =
    when {
        // The scheme is matched case-insensitively anywhere in the string, not only at its start.
        url.contains("http://", true) ||
            url.contains("https://", true) -> url

        else -> "https://webview.example/$url"
    }

internal fun normalizeUrl(path: String): String = ensureScheme(path)

@JvmName("normalizeUrlOf")
internal fun String.normalizeUrl(): String = ensureScheme(this)
