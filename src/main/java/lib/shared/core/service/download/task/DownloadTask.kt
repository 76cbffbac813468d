package lib.shared.core.service.download.task

import java.io.File
import java.io.Serializable
import java.net.URL

/** A file to fetch from url into path; it travels to DownloadService in an intent. */
class DownloadTask(val id: String, val url: String, val path: String) : Serializable {

    fun run(isCancelled: () -> Boolean) {
        val target = File(path)
        target.parentFile?.mkdirs()
        URL(url).openStream().use { input ->
            target.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (!isCancelled()) {
                    val n = input.read(buffer)
                    if (n < 0) return
                    output.write(buffer, 0, n)
                }
            }
        }
        target.delete()
    }
}
