package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import java.io.File

/**
 * Tells the same picture kept twice, such as a gallery cache copy (shrunk or re-encoded) of an
 * album photo: a difference hash of the picture scaled down to 9×8 grey pixels, as 16 hex digits.
 */
object ImageHashUtils {

    /** The hash of [file], or "" when it does not decode as a picture. */
    fun imageHash(file: File): String {
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, opts)
        if (opts.outWidth <= 0 || opts.outHeight <= 0) return ""
        opts.inJustDecodeBounds = false
        opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / 64)
        val bitmap = BitmapFactory.decodeFile(file.path, opts) ?: return ""
        val small = Bitmap.createScaledBitmap(bitmap, 9, 8, true)
        fun grey(x: Int, y: Int) = small.getPixel(x, y).let { Color.red(it) * 299 + Color.green(it) * 587 + Color.blue(it) * 114 }
        var hash = 0L
        // One bit per pixel pair: whether it is brighter than its right neighbour.
        for (y in 0 until 8) for (x in 0 until 8) {
            hash = (hash shl 1) or (if (grey(x, y) > grey(x + 1, y)) 1L else 0L)
        }
        if (small !== bitmap) small.recycle()
        bitmap.recycle()
        return "%016x".format(hash)
    }

    /** The same picture when the two hashes differ in at most 5 of their 64 bits. */
    fun isSameHash(a: String, b: String) = a.length == 16 && b.length == 16 &&
        java.lang.Long.bitCount(java.lang.Long.parseUnsignedLong(a, 16) xor java.lang.Long.parseUnsignedLong(b, 16)) <= 5
}
