package app.cache

import java.io.File
import java.io.Serializable

/**
 * One kind of file the scan can turn into photos. The scanner tries handlers by descending
 * priority and hands a file to the first that can handle it. Serializable, because handlers
 * travel inside FileScanTask in an Intent.
 */
interface ImageFileHandler : Serializable {
    fun priority(): Int = version

    fun canHandle(file: File): Boolean = open(file)

    /** Calls [found] with each photo file got from [file]. */
    fun handle(file: File, found: (File) -> Unit) = extractTiles(file, found)

    // The same three under the names ImageFormatDetector and TileSpliceCache implement.
    val version: Int get() = getHeaderSize()

    fun open(file: File): Boolean = detectFormat(file)

    fun extractTiles(file: File, bitmapCallBack: (imgFile: File) -> Unit) = processFile(file, bitmapCallBack)

    fun getHeaderSize(): Int = 0

    fun detectFormat(file: File): Boolean = false

    fun processFile(file: File, bitmapCallBack: (file: File) -> Unit) {}
}
