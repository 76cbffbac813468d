package app.cache

import app.ui.util.ActivityRouter
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Gallery blob caches (files that start with 10 85 24 BD, such as imgcache.0). Each record holds
 * a key text and a cached JPEG or PNG; every image is written on its own to cacheDir/imgCache.
 */
class TileCacheEngine : ImageFileHandler {
    private val magic = byteArrayOf(0x10, 0x85.toByte(), 0x24, 0xbd.toByte())

    override fun priority() = 5

    override fun canHandle(file: File) = file.length() > 4 &&
        RandomAccessFile(file, "r").use { ByteArray(4).apply { it.readFully(this) }.contentEquals(magic) }

    override fun handle(file: File, found: (File) -> Unit) {
        val dir = File(ActivityRouter.getContext(this).cacheDir, "imgCache").apply { mkdirs() }
        RandomAccessFile(file, "r").use { raf ->
            // A record is key (8 bytes), checksum (4), offset (4) and blob length (4), all
            // little-endian, then the blob: the key text followed by the image.
            val header = ByteArray(20)
            var pos = 4L
            while (pos + 20 <= raf.length()) {
                raf.seek(pos)
                raf.readFully(header)
                val length = ByteBuffer.wrap(header, 16, 4).order(ByteOrder.LITTLE_ENDIAN).int
                if (length <= 0 || pos + 20 + length > raf.length()) break
                val blob = ByteArray(length).also { raf.readFully(it) }
                fun at(i: Int, vararg sign: Int) = sign.indices.all { blob[i + it] == sign[it].toByte() }
                val start = (0 until length - 3).firstOrNull { at(it, 0xFF, 0xD8, 0xFF) || at(it, 0x89, 0x50, 0x4E, 0x47) }
                if (start != null) {
                    found(File(dir, "${file.name}_$pos.jpg").apply { writeBytes(blob.copyOfRange(start, length)) })
                }
                pos += 20 + length
            }
        }
    }
}
