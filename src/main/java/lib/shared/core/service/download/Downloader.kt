package lib.shared.core.service.download

import android.content.Context
import lib.shared.core.service.download.task.DownloadTask
import java.util.Collections
import java.util.concurrent.Executors

/**
 * Runs the queued downloads one after another on a worker thread; a cancelled task stops before
 * its next chunk.
 */
class Downloader(private val context: Context) {
    private val worker = Executors.newSingleThreadExecutor()
    private val cancelled = Collections.synchronizedSet(HashSet<String>())

    fun enqueue(task: DownloadTask) {
        worker.execute { task.run { cancelled.contains(task.id) } }
    }

    fun cancel(id: String?) {
        id?.let { cancelled.add(it) }
    }

    fun shutdown() {
        worker.shutdownNow()
    }
}
