package app.util

import java.security.MessageDigest

/**
 * Digests for request signatures: lower-case hex MD5 of the UTF-8 text.
 */
object SignUtils {
    @JvmStatic
    fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun sign(text: String): String = hash(text)
}
