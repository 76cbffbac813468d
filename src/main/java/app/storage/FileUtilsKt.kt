/*
 * Walks a file tree depth-first to total the sizes of regular files and formats byte counts in
 * 1024-based units, with @JvmName wrappers for Java callers.
 */
package app.storage

import java.io.File

fun File.foreach(
    process: (File) -> Unit
) {
    if (exists()) {
        if (isDirectory) {
            // A null listing, such as from an unreadable directory, is treated as empty.
            for (file in listFiles() ?: emptyArray<File>()) {
                file.foreach(process)
            }
        } else {
            process(this)
        }
    }
}

fun File.size(): Long {
    var size = 0L
    // Directories add nothing themselves, and a missing path totals 0.
    foreach { size += it.length() }
    return size
}

@JvmName("sizeOf")
fun size(file: File) = file.size()

fun Long.formatSize(precision: Int = 1): String {
    var size = toDouble() * 1.0
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    var i = 0
    // Divides while above 921.6. For example, 1000 becomes "1.0KB" at the default precision.
    while (size > 1024 * 0.9 && i < units.size) {
        size /= 1024.0
        i++
    }
    return String.format("%.${precision}f", size) + units[i]
}

@JvmName("formatSizeOf")
fun formatSize(size: Long, precision: Int = 1) = size.formatSize(precision)
