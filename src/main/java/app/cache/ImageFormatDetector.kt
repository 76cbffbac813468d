/*
 * Recognizes files that carry a two-byte prefix (01 02) ahead of a JPEG or PNG signature, then
 * strips that prefix and re-saves the image as JPEG. detectFormat hex-encodes the first 8 bytes
 * and stores the verdict in the valid flag. processFile reads everything after byte 2 and passes
 * it to saveAndNotify, which writes it through saveImage and invokes the callback only when a file
 * results.
 */
package app.cache

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.ui.util.ActivityRouter
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

class ImageFormatDetector : ImageFileHandler {

    /**
     * Outcome of the last detectFormat call; false until one runs.
     */
    private var valid: Boolean = false
    private var headerSize = 4
    private var matchIndex = -1

    fun setValid(valid: Boolean) {
        this.valid = valid
    }

    fun isValid(): Boolean = this.valid

    override fun getHeaderSize() = headerSize

    override fun detectFormat(file: File): Boolean {
        matchIndex = -1
        val raf = RandomAccessFile(file, "r")
        val header = ByteArray(8)
        raf.read(header)
        raf.close()
        // Eight bytes give 16 hex characters, enough for the prefix plus the 4-byte PNG signature.
        val bytesToHex = bytesToHex(header, 0, 8)

        matchIndex = bytesToHex.indexOf("FFD8FF")
        if (matchIndex == -1) {
            matchIndex = bytesToHex.indexOf("89504E47")
        }
        // Only a match at the very start counts: the prefix followed by the JPEG start marker
        // FFD8FF or by the PNG signature 89504E47.
        val isValid = bytesToHex.isNotEmpty() &&
            (bytesToHex.startsWith("0102FFD8FF") || bytesToHex.startsWith("010289504E47"))
        setValid(isValid)
        return isValid()
    }

    override fun processFile(
        file: File,
        bitmapCallBack: (file: File) -> Unit
    ) {
        val optArray = ArrayList<Byte>()
        val buf = ByteArray(2 * 1024)
        val raf = RandomAccessFile(file, "r")
        raf.seek(2) // Ignore first 2 Bytes
        while (true) {
            val readLen = raf.read(buf)
            if (readLen == -1) {
                break
            }
            // Only the first readLen bytes are valid, since the last read may fill the buffer
            // partly.
            optArray.addAll(buf.copyOfRange(0, readLen).toList())
        }
        raf.close()

        // Drops ".0" and ".1" from the name, so "photo.1" is saved as "photo.jpg".
        saveAndNotify(
            file.name.replace(".0", "").replace(".1", ""),
            optArray,
            bitmapCallBack
        )
    }

    fun saveAndNotify(
        fileName: String,
        optArray: ArrayList<Byte>,
        bitmapCallBack: (file: File) -> Unit
    ) {
        val newFile = saveImage(optArray.toByteArray(), fileName, null)
        // A null from saveImage skips the callback.
        newFile?.let { bitmapCallBack(it) }
    }

    fun bytesToHex(buf: ByteArray, start: Int, count: Int): String {
        val result = StringBuffer()
        if (buf.size >= (start + count)) {
            for (i in start until (start + count)) {
                result.append(byteToHex(buf[i]))
            }
        }
        return result.toString()
    }

    fun byteToHex(b: Byte): String {
        // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "FF".
        val hex = Integer.toHexString(b.toInt() and 0xFF).toUpperCase()
        // Single digits are zero-padded, so 5 yields "05".
        return if (hex.length == 1) {
            "0$hex"
        } else if (hex.length > 2) {
            hex.substring(hex.length - 2)
        } else {
            hex
        }
    }

    // Writes the decoded image as JPEG into the app's "imgCache" directory
    fun saveImage(encoded: ByteArray, fileName: String, setDate: Long?): File? {
        val bitmap = BitmapFactory.decodeByteArray(encoded, 0, encoded.size)
        val context = ActivityRouter.getContext(encoded)
        val folder = File(context.cacheDir, "imgCache")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val file = File(folder, "$fileName.jpg")

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // Re-encodes at JPEG quality 100 whatever the source format, PNG included.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            if (setDate != null) {
                file.setLastModified(setDate)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            // Closing and recycling sit in separate try blocks so a failure in one does not stop
            // the other.
            try {
                fos?.close()
            } catch (ignore: Exception) {
            }
            try {
                bitmap.recycle()
            } catch (ignore: Exception) {
            }
        }
        return file
    }
}
