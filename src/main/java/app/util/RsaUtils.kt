package app.util

import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.interfaces.RSAKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

/**
 * RSA with the keys the callers pass: Base64 X.509 public keys, Base64 PKCS#8 private keys,
 * PKCS#1 padding, Base64 cipher text. A key that does not parse throws.
 */
object RsaUtils {
    @JvmStatic
    fun loadPublicKey(base64: String): PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(base64)))

    @JvmStatic
    fun loadPrivateKey(base64: String): PrivateKey =
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)))

    // Longer data goes in blocks that fit the key (11 bytes of padding each).
    @JvmStatic
    fun encryptToBase64(data: ByteArray, key: PublicKey): String =
        Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, key, data, blockSize(key) - 11))

    @JvmStatic
    fun decryptString(data: String, key: PrivateKey): String =
        String(crypt(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(data), blockSize(key)), Charsets.UTF_8)

    @JvmStatic
    fun decrypt(data: String, key: PrivateKey): String = decryptString(data, key)

    private fun blockSize(key: Key) = ((key as RSAKey).modulus.bitLength() + 7) / 8

    private fun crypt(mode: Int, key: Key, data: ByteArray, block: Int): ByteArray {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(mode, key) }
        val out = ByteArrayOutputStream()
        for (i in data.indices step block) out.write(cipher.doFinal(data, i, minOf(block, data.size - i)))
        return out.toByteArray()
    }
}
